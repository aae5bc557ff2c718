/*
 * Runs onDoInBackground on its own thread and hands the return value to onMainThreadResult on the
 * main looper, through one shared MainthreadHandler. Call execute rather than start so that
 * onStart runs first on the calling thread. A Thread starts only once, so a second execute throws
 * IllegalThreadStateException.
 */
package com.ralsadex.usercenter.tclthread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class TclThread<T> extends Thread {

    private static Handler handler;

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        super.run();
        Message msg = Message.obtain();
        // 0X01 equals MainthreadHandler.MSG_RESULT, so the handler routes this to
        // onMainThreadResult.
        msg.what = 0X01;
        msg.obj = new ResultData<T>(this, onDoInBackground());
        getHandler().sendMessage(msg);
    }


    public abstract T onDoInBackground();

    public void onStart() {

    }

    public void onMainThreadResult(T result) {

    }


    public void execute() {
        onStart();
        start();
    }

    protected static Handler getHandler() {
        // Double-checked lazy creation: every task in the process shares this single handler bound
        // to the main looper.
        if (handler == null) {
            synchronized (MainthreadHandler.class) {
                if (handler == null) {
                    handler = new MainthreadHandler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }
}
