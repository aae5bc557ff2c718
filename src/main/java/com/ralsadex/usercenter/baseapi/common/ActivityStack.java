/*
 * Keeps a process-wide stack of activities that callers add with push and drop with remove, so
 * that groups of them can be finished together. The finishing methods call finish but leave the
 * entries in the stack. Entries leave only through remove.
 */
package com.ralsadex.usercenter.baseapi.common;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    public static Stack<Activity> activities = new Stack<>();

    public static void push(Activity activity) {
        if (activities != null) {
            activities.add(activity);
        }
    }

    /**
     * 关闭除当前Activity外的其它Activity
     */
    public static void finishOthers(Activity self) {
        // Activities that are already finishing are skipped. The activity passed as self stays
        // open.
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                if (!activity.isFinishing() && !activity.equals(self)) {
                    activity.finish();
                }
            }
        }
    }

    public static void remove(Activity activity) {
        if (activities != null && activities.size() > 0 && activity != null) {
            activities.remove(activity);
        }

    }

    /**
     * Finishes each tracked activity whose class name does not contain "UserDetailActivity".
     * Matching activities are recreated when refreshDetail is true and otherwise left as they are.
     */
    public static void finishAllExceptUserDetail(boolean refreshDetail) {

        if (activities != null) {
            for (Activity activity : activities) {
                Logger.debug("UserDetailActivity", activity.getClass().getName());
                if (!activity.getClass().getName().contains("UserDetailActivity")) {
                    activity.finish();
                } else {
                    if (refreshDetail) {
                        activity.recreate();
                    }
                }
            }
        }
    }
}
