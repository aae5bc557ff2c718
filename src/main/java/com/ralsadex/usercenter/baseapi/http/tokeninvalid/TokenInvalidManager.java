/*
 * Process-wide singleton that turns server error code 103 into a local broadcast and keeps one
 * ActivityTokenWatcher per live activity. init() must run first: it registers lifecycle callbacks
 * and sets the broadcast action, and until then sendTokenInvalidBroadcast and each watcher's
 * register do nothing. Watchers are created in onActivityCreated with the current listener,
 * registered on resume, unregistered on pause and dropped on destroy.
 */
package com.ralsadex.usercenter.baseapi.http.tokeninvalid;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.LinkedList;
import java.util.List;

/**
 * @Description: token过期管理类
 */
public class TokenInvalidManager{

    /**
     * Static so watchers can read it; null until init, after which it is the package name followed
     * directly by ACTION_TOKEN_INVALID with no separator.
     */
    public static String action = null;

    private static final TokenInvalidManager instance = new TokenInvalidManager();

    private final List<ActivityTokenWatcher> activities = new LinkedList<>();

    private Application application = null;

    private OnTokenInvalidListener listener = null;

    private TokenInvalidManager(){}

    public static TokenInvalidManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        // Repeat calls are ignored, so the lifecycle callbacks are registered only once.
        if (this.application != null) {
            return;
        }
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(new ActivityWatcher());
        action = application.getPackageName() + "ACTION_TOKEN_INVALID";
    }

    /**
     * Only watchers created after this call receive the new listener, because each watcher copies
     * it when its activity is created.
     */
    public void setListener(OnTokenInvalidListener listener) {
        this.listener = listener;
    }

    public void handleErrorCode(int errCode) {
        // 103: token失效
        if (errCode != 103) {
            return;
        }

        sendTokenInvalidBroadcast();
    }

    public void sendTokenInvalidBroadcast() {
        if (application == null) {
            return;
        }
        if (TextUtils.isEmpty(action)) {
            return;
        }

        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(application).sendBroadcast(intent);
    }

    private class ActivityWatcher implements Application.ActivityLifecycleCallbacks{

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Activities created before init get no watcher, so findWatcher returns null for them
            // and they never show the dialog.
            ActivityTokenWatcher watcher = new ActivityTokenWatcher(activity);
            watcher.setListener(listener);
            activities.add(watcher);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ActivityTokenWatcher watcher = findWatcher(activity);
            if (watcher != null) {
                watcher.register();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            ActivityTokenWatcher watcher = findWatcher(activity);
            if (watcher != null) {
                watcher.unregister();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityTokenWatcher watcher = findWatcher(activity);
            if (watcher != null) {
                activities.remove(watcher);
            }
        }
    }

    private ActivityTokenWatcher findWatcher(Activity activity) {
        // Scans from the newest entry and compares by reference; returns null if the activity is
        // not tracked.
        for(int i = activities.size() - 1; i >= 0; i--) {
            ActivityTokenWatcher watcher = activities.get(i);
            if (watcher.getActivity() == activity) {
                return watcher;
            }
        }
        return null;
    }

}
