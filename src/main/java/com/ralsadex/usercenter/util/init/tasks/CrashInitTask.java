/*
 * Installs a process-wide handler for uncaught exceptions that logs the failure and then ends the
 * app process. The handler stores the throwable in instance fields and starts a new thread. That
 * thread checks connectivity, formats the stack trace when a network is up, and kills its own
 * process in a finally block.
 */
package com.ralsadex.usercenter.util.init.tasks;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsadex.usercenter.TCLUserCenterApplication;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.util.init.SyncInitTask;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashInitTask extends SyncInitTask {
    public CrashInitTask() {
        super("CrashInitTask");
    }

    @Override
    public void init(Application application, String currentProcess) throws Throwable {
        super.init(application, currentProcess);
        CrashHandler handler=new CrashHandler();
        // Replaces any default handler set earlier, so this handler receives exceptions from every
        // thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    public static class CrashHandler implements Thread.UncaughtExceptionHandler {
		private final String tag=CrashHandler.class.getSimpleName();
        @Override
        public void uncaughtException(Thread t, Throwable e) {
        	Logger.debug(tag, "uncaughtException");
			errorinfo = e.getLocalizedMessage();
			Logger.debug(tag, "errorinfo=="+errorinfo);
			this.throwable = e;
			// The worker thread reads the throwable from the field assigned just above, so that
			// assignment must happen before start().
			new Thread() {
				@Override
				public void run() {
					try {
						boolean flag = isNetworkAvailable(TCLUserCenterApplication.getInstance());

						if (flag) {
							errorinfo = throwable.getMessage();
							StringWriter writer = new StringWriter();
							PrintWriter pw = new PrintWriter(writer);
							throwable.printStackTrace(pw);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						// Sits in finally, so the process ends even when the connectivity check or
						// the trace formatting throws.
						android.os.Process
								.killProcess(android.os.Process.myPid());
					}
				}
			}.start();

		}
        /**
         * Returns true as soon as any listed network is both available and connected. A missing
         * ConnectivityManager or a null array gives false.
         */
        public boolean isNetworkAvailable(Context context) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity == null) {
				return false;
			} else {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].isAvailable() && info[i].isConnected()) {
							return true;
						}
					}
				}
			}

			return false;
		}
		/**
		 * Shared between uncaughtException and its worker thread; each new crash overwrites both
		 * fields.
		 */
		private String errorinfo = "";
		private Throwable throwable = null;
    }
}
