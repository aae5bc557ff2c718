/*
 * Synchronous startup task that initializes the PlatformInfo singleton with the application and,
 * when that singleton reports logging enabled, logs its toString under the task name. On API 23
 * and above the log is deferred to a main-thread idle handler. Below API 23 it is written at once.
 */
package com.ralsadex.usercenter.util.init.tasks;

import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;

import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.util.init.SyncInitTask;

public class PlatformInfoInitTask extends SyncInitTask{

	public PlatformInfoInitTask() {
		super("PlatformInfoInitTask");
	}

	@Override
	public void init(Application application, String processName) throws Throwable {
		super.init(application, processName);

		PlatformInfo.getInstance().init(application);
		if (PlatformInfo.getInstance().isPrintLog()) {
			// MessageQueue is reachable from Looper.getQueue only from API 23, which is why older
			// releases log immediately instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				// API >= 23 时延迟到主线程空闲时再打印
				Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
					@Override
					public boolean queueIdle() {
						Logger.debug(getTaskName(), PlatformInfo.getInstance().toString());
						// Returning false removes the idle handler after its first run, so the
						// info is logged once and not at every idle moment.
						return false;
					}
				});
			} else {
				Logger.debug(getTaskName(), PlatformInfo.getInstance().toString());
			}
		}
	}
}
