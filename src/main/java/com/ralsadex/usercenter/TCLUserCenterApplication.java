/*
 * Application subclass that publishes itself as a static instance, starts an ordered set of
 * initialization tasks while its base context is attached, and in onCreate prepares parameter
 * signing, the image loader and an activity counter. getInstance and getApp read the same static
 * field, which is null until attachBaseContext has assigned it. Only the lifecycle callbacks
 * registered in onCreate change the counter, so it counts this process's activities that have been
 * created and not yet destroyed, stopped ones included. getApplicationContext returns this object
 * itself.
 */
package com.ralsadex.usercenter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.paramsign.ParamsSign;
import com.ralsadex.usercenter.util.init.InitTaskManager;
import com.ralsadex.usercenter.util.init.tasks.AnalyticsInitTask;
import com.ralsadex.usercenter.util.init.tasks.CrashInitTask;
import com.ralsadex.usercenter.util.init.tasks.DataReportInitTask;
import com.ralsadex.usercenter.util.init.tasks.DebugToolsInitTask;
import com.ralsadex.usercenter.util.init.tasks.HttpCoreInitTask;
import com.ralsadex.usercenter.util.init.tasks.MediaCacheInitTask;
import com.ralsadex.usercenter.util.init.tasks.MemoryCleanInitTask;
import com.ralsadex.usercenter.util.init.tasks.PlatformInfoInitTask;
import com.ralsadex.usercenter.util.init.tasks.StrictModeInitTask;
import com.ralsadex.usercenter.util.init.tasks.TStartHelperInitTask;
import com.ralsadex.usercenter.util.init.tasks.TclAccountSdkInitTask;
import com.ralsadex.usercenter.util.init.tasks.TclThemeInitTask;
import com.ralsadex.usercenter.util.init.tasks.UtilsCommonInitTask;

/**
 * Application of the user center.
 */
public class TCLUserCenterApplication extends Application {

    /** Log tag. */
    private static final String TAG = TCLUserCenterApplication.class.getName();

    /** Application instance. */
    private static TCLUserCenterApplication instance;

    /** Activities created and not yet destroyed. */
    private int activityCount = 0;

    /**
     * Return application instance.
     *
     * @return application instance.
     */
    public static TCLUserCenterApplication getInstance() {
        return instance;
    }

    /**
     * The same instance as getInstance().
     */
    public static TCLUserCenterApplication getApp() {
        return instance;
    }

    /**
     * Number of this process's activities that are created and not yet destroyed.
     */
    public int getActivityCount() {
        // Goes back to zero once every created activity has been destroyed; an activity that is
        // only stopped or paused still counts.
        return activityCount;
    }

    @Override
    protected void attachBaseContext(Context context) {
        Logger.debug(TAG, "attachBaseContext");

        super.attachBaseContext(context);

        // Assigned before any task is added or started, so a task that reaches the application
        // through getInstance() gets this object rather than null.
        instance = this;
        // Registers the start-up tasks in order, then runs them.
        InitTaskManager initTaskManager = new InitTaskManager(this);
        initTaskManager.addTask(new TclThemeInitTask());
        initTaskManager.addTask(new UtilsCommonInitTask());
        initTaskManager.addTask(new TStartHelperInitTask());
        initTaskManager.addTask(new PlatformInfoInitTask());
        initTaskManager.addTask(new DebugToolsInitTask());
        initTaskManager.addTask(new StrictModeInitTask());
        initTaskManager.addTask(new HttpCoreInitTask());
        initTaskManager.addTask(new CrashInitTask());
        initTaskManager.addTask(new TclAccountSdkInitTask());
        initTaskManager.addTask(new DataReportInitTask());
        initTaskManager.addTask(new MemoryCleanInitTask());
        initTaskManager.addTask(new AnalyticsInitTask());
        initTaskManager.addTask(new MediaCacheInitTask());
        // Called from attachBaseContext, which the framework runs before this class's onCreate, so
        // these tasks are started before ParamsSign and the image loader below are set up.
        initTaskManager.start();
    }

    @Override
    public void onCreate() {
        Logger.debug(TAG, "onCreate");

        super.onCreate();
        // The older REST requests sign their parameters with the key ParamsSign reads through this context.
        new ParamsSign(this);
        // The older screens show avatars through Universal Image Loader, which needs its configuration first.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The base callback class takes the other lifecycle events; only creation and destruction
        // are overridden here, and the framework delivers both on the main thread.
        registerActivityLifecycleCallbacks(new com.ralsadex.usercenter.baseapi.common.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityCount++;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityCount--;
            }
        });
    }

    @Override
    public void onTerminate() {
        Logger.debug(TAG, "onTerminate");

        super.onTerminate();
    }

    @Override
    public Context getApplicationContext() {
        // Returning this instead of the framework's base context lets any caller cast the result
        // of getApplicationContext() to TCLUserCenterApplication.
        return this;
    }


}
