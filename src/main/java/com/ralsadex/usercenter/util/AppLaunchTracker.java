/*
 * Counts the activities that are currently alive and reports one launch event carrying the user's
 * login state. init registers an ActivityLifecycleLogger on the Application. Each callback logs
 * and then adjusts the singleton's created, started and resumed counters, which rise and fall in
 * matching pairs. init also runs reportLaunch once: when the main looper first goes idle on API 23
 * and later, or at once on older releases. reportLaunch reads the current user and sends a state
 * BI event. Only the first call to init has any effect.
 */
package com.ralsadex.usercenter.util;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;

public final class AppLaunchTracker {
    /**
     * Set once by init. It guards against repeated initialisation and supplies the context that
     * reportLaunch uses to read the user.
     */
    private Application application = null;
    /**
     * Counts activities created but not yet destroyed: two stacked activities give 2, and
     * destroying one gives 1. The started and resumed counters follow the same pairing with stop
     * and pause.
     */
    private int createdCount = 0;
    private int startedCount = 0;
    private int resumedCount = 0;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final AppLaunchTracker instance = new AppLaunchTracker();

    public static AppLaunchTracker getInstance() {
        return instance;
    }

    /**
     * Forwards each lifecycle callback to the singleton after a debug log. Saving instance state
     * is not tracked.
     */
    private static final class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Logger.debug("ActivityLifecycleCallbacksImpl", "onActivityCreated: " + activity.toString());
            AppLaunchTracker.getInstance().onActivityCreated2(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Logger.debug("ActivityLifecycleCallbacksImpl", "onActivityStarted: " + activity.toString());
            AppLaunchTracker.getInstance().onActivityStarted2(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Logger.debug("ActivityLifecycleCallbacksImpl", "onActivityResumed: " + activity.toString());
            AppLaunchTracker.getInstance().onActivityResumed2(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Logger.debug("ActivityLifecycleCallbacksImpl", "onActivityPaused: " + activity.toString());
            AppLaunchTracker.getInstance().onActivityPaused2(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Logger.debug("ActivityLifecycleCallbacksImpl", "onActivityStopped: " + activity.toString());
            AppLaunchTracker.getInstance().onActivityStopped2(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Logger.debug("ActivityLifecycleCallbacksImpl", "onActivityDestroyed: " + activity.toString());
            AppLaunchTracker.getInstance().onActivityDestroyed2(activity);
        }
    }
    private void onActivityCreated2(Activity activity) {
        createdCount++;
    }

    private void onActivityStarted2(Activity activity) {
        startedCount++;
    }

    private void onActivityResumed2(Activity activity) {
        resumedCount++;
    }

    private void onActivityPaused2(Activity activity) {
        resumedCount--;
    }

    private void onActivityStopped2(Activity activity) {
        startedCount--;
    }

    private void onActivityDestroyed2(Activity activity) {
        createdCount--;
    }

    public void init(Application application) {
        // Later calls are ignored, so the callbacks are registered only once and the launch is
        // reported only once.
        if (this.application == null) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleLogger());

            // Report the launch once the main thread is idle where the queue is reachable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Returning false removes the idle handler after its first run, so the report
                // fires once, after the main queue has drained its pending messages.
                Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        reportLaunch();
                        return false;
                    }
                });
            } else {
                // Looper.getQueue needs API 23, so older releases report immediately inside init.
                reportLaunch();
            }
        }
    }

    private void reportLaunch() {
        Application application = this.application;
        if (application == null) {
            return;
        }

        UserInfoStore.loadCurrentUserCallback(application, new UserInfoStore.UserInfoReadyListener() {
            @Override
            public void onUserInfoReady(UserInfo userInfo) {
                boolean isLogin = false;
                // A null user, or any login state other than the string "1", is reported as logged
                // out.
                if (userInfo != null && TextUtils.equals(userInfo.getLoginState(), "1")) {
                    isLogin = true;
                }

                // A new BI object is built for each report, and is_login is its only extra.
                MixedCommonBI bi = CommonBIFactory.createStateBI();
                bi.setColumnName("user_center_app");
                bi.setBlockName("launch");
                bi.putExtra("is_login", isLogin);
                bi.report();
            }
        });
    }
}
