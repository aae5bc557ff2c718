/*
 * Keeps the Application that the other utilities ask for, and a list of live activities filled by
 * lifecycle callbacks registered on that Application. init must run first: before it, getApp is
 * null and the list stays empty. Calling init with a different Application moves the callbacks to
 * it and drops the old list.
 */
package com.ralsadex.ff.component.utils.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * <pre>
 *     desc   : 工具类入口：保存 Application，并跟踪已创建、尚未销毁的 Activity。
 * </pre>
 */
public final class Utils {

    private static Application sApp;
    /**
     * Activities in creation order; the last one is the newest.
     */
    static final LinkedList<Activity> ACTIVITY_LIST = new LinkedList<>();

    private static final Application.ActivityLifecycleCallbacks ACTIVITY_CALLBACKS =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Removing before adding keeps each activity in the list at most once and
                    // moves a re-created instance to the newest end.
                    ACTIVITY_LIST.remove(activity);
                    ACTIVITY_LIST.addLast(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Only creation and destruction change the list; pausing or stopping an
                    // activity leaves it in place.
                    ACTIVITY_LIST.remove(activity);
                }
            };

    private Utils() {
    }

    /**
     * 初始化工具类；同一个 Application 只注册一次。
     *
     * @param app 应用
     */
    public static void init(Application app) {
        // A null argument is ignored, and calling again with the same Application never registers
        // the callbacks twice.
        if (app == null || app == sApp) {
            return;
        }
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(ACTIVITY_CALLBACKS);
            ACTIVITY_LIST.clear();
        }
        sApp = app;
        app.registerActivityLifecycleCallbacks(ACTIVITY_CALLBACKS);
    }

    /**
     * @return the Application given to {@link #init(Application)}, or null before it.
     */
    public static Application getApp() {
        return sApp;
    }
}
