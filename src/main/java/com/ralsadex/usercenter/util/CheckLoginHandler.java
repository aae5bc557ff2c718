/*
 * Keeps one process-wide background handler thread and at most one pending login-check runnable,
 * so scheduling a new check replaces the old one. A runnable added here runs two seconds later on
 * the worker thread. The runnable compares itself with getCurrentRunnable to decide whether it is
 * still wanted, and clearRunnable cancels it.
 */
package com.ralsadex.usercenter.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

public class CheckLoginHandler {
    private Runnable checkLoginRunnable;
    private Handler handler;
    private String TAG = "UserCenter_OverSeas_CheckLoginHandler";
    private static CheckLoginHandler cheakLoginHandler = null;
    private CheckLoginHandler() {

        // The thread starts once, when the singleton is first built, and its looper runs every
        // posted runnable.
        HandlerThread thread = new HandlerThread(
                "CheakLoginHandler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }
    public static CheckLoginHandler getInstance() {
        if (cheakLoginHandler == null) {
            cheakLoginHandler = new CheckLoginHandler();
        }
        return cheakLoginHandler;

    }
    /**
     * replace the pending runnable and post the new one after a delay
     */
    public void addRunnable(Runnable runnable){
        Log.d(TAG,"runnable ="+runnable+"=="+checkLoginRunnable);
        if(checkLoginRunnable!=null){
            // Removing first keeps at most one check pending, even when the same runnable re-adds
            // itself.
            handler.removeCallbacks(checkLoginRunnable);
        }
        handler.postDelayed(runnable, 2*1000);
        checkLoginRunnable=runnable;
    }
    /**
     * remove runnable
     */
    public void clearRunnable(){
        if(checkLoginRunnable!=null){
            if (checkLoginRunnable!=null){
                handler.removeCallbacks(checkLoginRunnable);
            }

        }
        // With this null, in-flight checks fail their current-runnable test and stop rescheduling.
        checkLoginRunnable=null;
    }
    /**
     * get current runnable
     */
    public Runnable getCurrentRunnable(){

        return checkLoginRunnable;
    }
}
