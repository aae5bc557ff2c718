/*
 * Finds the name of the process this code runs in.
 */
package com.ralsadex.ff.component.utils.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * <pre>
 *     desc   : 进程相关工具类
 * </pre>
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    /**
     * 获取当前进程名称
     *
     * @return the process name, or "" when it cannot be found
     */
    public static String getCurrentProcessName() {
        // From API 28, Application.getProcessName answers directly; the list of running processes
        // is the fallback on older releases or when that call returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null) {
                return name;
            }
        }
        ActivityManager am = (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            // The process's own pid is matched against the running app processes; when nothing
            // matches, an empty string is returned.
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }
}
