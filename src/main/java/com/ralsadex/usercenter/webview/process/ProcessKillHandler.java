/*
 * Main-looper handler that, on message 1, logs its own pid and process name and then kills its own
 * process. Sending message 1 schedules the kill. Removing message 1 before it is handled cancels
 * the kill.
 */
package com.ralsadex.usercenter.webview.process;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.ralsadex.ff.component.utils.common.ProcessUtils;
import com.ralsadex.usercenter.baseapi.common.Logger;

public class ProcessKillHandler extends Handler {
    public ProcessKillHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Logger.warnLog("WebProcessManager")
                        .append("kill process: pid=")
                        .append(Process.myPid())
                        .append(", name=")
                        .append(ProcessUtils.getCurrentProcessName())
                        .print();
                Process.killProcess(Process.myPid());
                break;
        }
    }
}
