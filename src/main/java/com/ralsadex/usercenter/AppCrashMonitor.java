/*
 * Installs a process-wide uncaught exception handler that logs the crash and then kills the app's
 * own process. A single lazily created instance, built from the first Context given to
 * registerMonitor or registerDialogContext, holds SharedPreferences for a reboot counter, an
 * optional dialog context and a listener list. Later calls reuse that instance and ignore their
 * context, except that registerDialogContext stores its argument as the dialog context. On a
 * crash, uncaughtException writes the stack trace to the log and terminates the process in its
 * finally block.
 */
package com.ralsadex.usercenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * ap 全局异常捕获类
 */
public class AppCrashMonitor implements Thread.UncaughtExceptionHandler {

    private static String TAG = "UserCenter_OverSeas_" + AppCrashMonitor.class.getSimpleName();
    private static final String RESTART_TIMES_CONFIG = "sp_sys_version";
    private static final String REBOOT_TIMES = "bootTimes";
    private SharedPreferences.Editor mEditor = null;
    private SharedPreferences mSp = null;
    private Context mCtxContext = null;
    private static AppCrashMonitor gUncaughtExceptionProces = null;
    private static int REBOOT_TIMES_MAX = 5;
    private Context mDialogContext = null;
    private List<AppCrashListener> mListeners;


    public interface AppCrashListener {
        public void onAppCrash(int rebootTimes, Throwable crashOfReason);
    }


    /**
     * A null ctx throws NullPointerException, which both register methods catch and print, leaving
     * nothing registered. Mode 0 is MODE_PRIVATE, and one Editor is created here and reused for
     * every write.
     */
    private AppCrashMonitor(Context ctx) {
        if (null == ctx) {
            throw new NullPointerException("appCrash monitor ctx not null");
        }
        mCtxContext = ctx;

        mSp = mCtxContext.getSharedPreferences(RESTART_TIMES_CONFIG, 0);
        mEditor = mSp.edit();

        mListeners = new ArrayList();

    }


    /**
     * Only the first successful call's context builds the instance; later contexts are ignored
     * here.
     */
    private static AppCrashMonitor  instance(Context ctx) {

        if (null == gUncaughtExceptionProces) {
            gUncaughtExceptionProces = new AppCrashMonitor(ctx);
        }
        return gUncaughtExceptionProces;
    }

    /**
     * If the instance already exists, ctx is stored even when it is null; otherwise a null ctx
     * fails in the constructor.
     */
    public static void registerDialogContext(Context ctx) {
        try {
            instance(ctx).mDialogContext = ctx;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Replaces the default handler for every thread in the process; the previous default handler
     * is not kept or called.
     */
    public static void registerMonitor(Context ctx) {
        try {
            Thread.setDefaultUncaughtExceptionHandler(instance(ctx));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   

    /**
     * The finally block ends the process even if reading or logging the trace throws.
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.d(TAG, "uncaughtException==>" + "Thread:" + thread.toString() + "==" + ex.toString());

        try {
            String exceptionStr = Log.getStackTraceString(ex);

            Log.e(TAG, "FATAL Crash");
            Log.e(TAG, exceptionStr);

        } catch (Exception exc) {
            exc.printStackTrace();

        } finally {
            kill_app_process_and_start();

        }
    }

    /**
     * Prints each frame to System.out as class, file, line and method separated by tabs; the
     * returned string is empty because nothing is appended to sb.
     */
    public String printCallStatck(Throwable ex)
    {
        StringBuffer sb = new StringBuffer();
        StackTraceElement[] stackElements = ex.getStackTrace();
        if(stackElements != null) {
            for (int i = 0; i < stackElements.length; i++) {
                System.out.print(stackElements[i].getClassName()+"\t");
                System.out.print(stackElements[i].getFileName()+"\t");
                System.out.print(stackElements[i].getLineNumber()+"\t");
                System.out.println(stackElements[i].getMethodName());
            }
        }

        return sb.toString();
    }


    /**
     * Returns 0 when the counter has never been saved.
     */
    private int getCrashTime() {
        return mSp.getInt(REBOOT_TIMES, 0);
    }

    /**
     * commit() writes synchronously, and its boolean result is ignored.
     */
    private void saveCrashTime(int times) {
        mEditor.putInt(REBOOT_TIMES, times);
        mEditor.commit();
    }


    private void check(Throwable ex) {
        try {
            Log.e(TAG, "message == " + ex.getMessage());
            Log.e(TAG, "getLocalizedMessage == " + ex.getLocalizedMessage());
            Log.e(TAG, "Throwable == " + ex.toString());
            ex.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners are called in list order; the try surrounds the whole loop, so an exception from
     * one listener skips all later ones.
     */
    private void broadAppCrash(int rebootTimes, Throwable crashOfReason) {
        try {
            for (int i = 0; i < mListeners.size(); i++) {
                mListeners.get(i).onAppCrash(rebootTimes, crashOfReason);
            }

        } catch (Exception e) {
            Log.i(TAG, e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Does nothing beyond a log line when no dialog context has been registered. Otherwise a new
     * thread with its own Looper shows the dialog, and both buttons call System.exit(0).
     */
    private void showAppCrashDialog() {
        try {
            if (mDialogContext == null) {
                Log.i(TAG, "dialog context is null");
            } else {

                Thread threadTest = new Thread() {
                    @Override
                    public void run() {
                        // A non-main thread needs a prepared Looper before it can build and show a
                        // dialog; Looper.loop() then blocks so that the thread keeps handling the
                        // dialog's events.
                        Looper.prepare();

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                                mDialogContext);
                        dialogBuilder.setPositiveButton("Repair",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        System.exit(0);
                                    }
                                });
                        dialogBuilder.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        System.exit(0);
                                    }
                                });
                        Log.i(TAG, "showAppCrashDialog");
                        dialogBuilder.show();


                        Looper.loop();

                    }

                };

                threadTest.start();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * killProcess ends the process at once; System.exit(0) and the second log line run only if
     * that call returns.
     */
    public void kill_app_process_and_start() {
        try {
            Log.i(TAG, "kill  self 1");
            android.os.Process.killProcess(android.os.Process.myPid()); 
            System.exit(0);
           
            Log.i(TAG, "kill  self 2");

        } catch (IllegalArgumentException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

}
