/*
 * Weak handle to an activity, so a tracked list does not keep the activity alive; setState accepts
 * a state code but stores nothing.
 */
package com.ralsadex.usercenter.webview.process;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityRef extends WeakReference<Activity> {
    public ActivityRef(Activity activity) {
        super(activity);
    }

    public void setState(int state) {
    }
}
