/*
 * Holds the application and an ordered task list; addTask fills the list, and start runs it once,
 * passing every task the process name worked out at start. runTask times each task and logs its
 * success or failure, so one failing task never stops the rest.
 */
package com.ralsadex.usercenter.util.init;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.ralsadex.usercenter.baseapi.common.Logger;

import java.util.ArrayList;
import java.util.List;

import app.core.launch.optimizer.concurrent.executor.LaunchExecutor;

/**
 * Runs the start-up tasks in the order they were added. A SyncInitTask runs on the calling thread
 * before start() moves on; an AsyncInitTask is handed to LaunchExecutor and start() goes on at
 * once. A task that throws is logged and the others still run.
 */
public class InitTaskManager {
    private static final String TAG = "InitTaskManager";

    private final Application application;
    /**
     * Not synchronized: add all tasks before start, which iterates this list.
     */
    private final List<SyncInitTask> tasks = new ArrayList<>();

    public InitTaskManager(Application application) {
        this.application = application;
    }

    public void addTask(SyncInitTask task) {
        tasks.add(task);
    }

    public void start() {
        // Worked out once and shared by every task, including the ones run on the pool.
        final String processName = currentProcessName();
        for (final SyncInitTask task : tasks) {
            // Checked first because AsyncInitTask extends SyncInitTask; async tasks are submitted
            // in list order but may finish in any order and overlap the sync tasks after them.
            if (task instanceof AsyncInitTask) {
                LaunchExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        runTask(task, processName);
                    }
                });
            } else {
                runTask(task, processName);
            }
        }
    }

    private void runTask(SyncInitTask task, String processName) {
        long start = System.currentTimeMillis();
        try {
            task.init(application, processName);
            Logger.debug(TAG, task.getTaskName() + " done in " + (System.currentTimeMillis() - start) + " ms");
        } catch (Throwable e) {
            Logger.error(TAG, task.getTaskName() + " failed: " + e);
        }
    }

    /**
     * The name of this process, e.g. the package name for the main process; tasks compare it with
     * the package name to run main-process work only once.
     */
    private String currentProcessName() {
        // From API 28 the platform gives the name directly; older versions search the running
        // processes for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Falls back to the package name, which is the main process's name, when the search finds
        // no match.
        return application.getPackageName();
    }
}
