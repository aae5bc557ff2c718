/*
 * Configures the TclAccountSdk singleton with V3 support and encryption turned on. It routes the
 * SDK's debug, error and info logs through Logger, then runs NetInterfaceInitializer.init once. It
 * then registers application-wide callbacks so that init runs again each time any activity is
 * created or started and each time the configuration changes. Unlike the other tasks shown, it
 * overrides the single-argument init(Application).
 */
package com.ralsadex.usercenter.util.init.tasks;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ralsadex.tclloginsdk.TclAccountSdk;
import com.ralsadex.tclloginsdk.module.interfaces.apis.ITclLogInterface;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.util.NetInterfaceInitializer;
import com.ralsadex.usercenter.util.init.SyncInitTask;

public class TclAccountSdkInitTask extends SyncInitTask{

	public TclAccountSdkInitTask() {
		super("TclAccountSdkInitTask");
	}

	@Override
	protected void init(Application application) throws Throwable {
		super.init(application);

		TclAccountSdk.getInstance().setSupportV3(true);
		TclAccountSdk.getInstance().setEncryptOpen(true);
		// Each log callback builds a Logger entry at the matching level. It hands the SDK's text
		// to the builder's encrypt step instead of printing it directly, then prints.
		TclAccountSdk.getInstance().setiTclLogInterface(new ITclLogInterface() {

			@Override
			public void logD(String TAG, String log) {
				Logger.LogBuilder builder = Logger.debugLog(TAG);
				builder.encrypt(log);
				builder.print();
			}

			@Override
			public void logE(String TAG, String log) {
				Logger.LogBuilder builder = Logger.errorLog(TAG);
				builder.encrypt(log);
				builder.print();
			}

			@Override
			public void logI(String TAG, String log) {
				Logger.LogBuilder builder = Logger.infoLog(TAG);
				builder.encrypt(log);
				builder.print();
			}
		});

		// This first call runs before any activity exists. The listeners registered below repeat
		// it later.
		NetInterfaceInitializer.init();

		//界面创建、启动及配置变化时重新初始化
		application.registerComponentCallbacks(new ConfigurationListener());
		application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
	}

	/**
	 * Only creation and start act. Launching one new activity therefore reruns
	 * NetInterfaceInitializer.init twice, once in onActivityCreated and once in onActivityStarted.
	 * Every return to a stopped activity runs it once more.
	 */
	private static class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks{
		@Override
		public void onActivityCreated(Activity activity, Bundle bundle) {
			NetInterfaceInitializer.init();
		}

		@Override
		public void onActivityStarted(Activity activity) {
			NetInterfaceInitializer.init();
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
			// do nothing
		}

		@Override
		public void onActivityStopped(Activity activity) {
			// do nothing
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
			// do nothing
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}

	/**
	 * Reruns the same init on every configuration change. Low-memory calls are ignored.
	 */
	private static class ConfigurationListener implements ComponentCallbacks {
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			NetInterfaceInitializer.init();
		}

		@Override
		public void onLowMemory() {
			// do nothing
		}
	}
}
