/*
 * Enables StrictMode only when PlatformInfo.isPlantTest() is true and the system property
 * persist.url.usercenter.strict_mode reads "true" in any letter case. In every other case the task
 * does nothing beyond the base init.
 */
package com.ralsadex.usercenter.util.init.tasks;

import android.app.Application;
import android.os.StrictMode;

import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.util.init.SyncInitTask;

/**
 * 配置StrictMode模式
 */
public class StrictModeInitTask extends SyncInitTask {
	public StrictModeInitTask() {
		super("StrictModeInitTask");
	}

	@Override
	public void init(Application application, String processName) throws Throwable {
		super.init(application, processName);

		if (PlatformInfo.getInstance().isPlantTest()){
			// Calling equalsIgnoreCase on the literal means a missing or null property yields
			// false instead of throwing.
			if("true".equalsIgnoreCase(PlatformInfo.getInstance().getProperty(
					"persist.url.usercenter.strict_mode"))){
				Logger.warn(getTaskName(), "enter strict mode");
				// With penaltyLog alone, violations are only logged and never crash the app. The
				// thread policy covers only the thread running this task.
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectAll()
						.penaltyLog()
						.build());
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
						.detectAll()
						.penaltyLog()
						.build());
			}
		}
	}
}
