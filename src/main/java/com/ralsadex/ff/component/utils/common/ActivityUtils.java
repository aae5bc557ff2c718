/*
 * Works with activities: one method finishes every activity in the shared Utils.ACTIVITY_LIST, and
 * the other unwraps a context to find its activity.
 */
package com.ralsadex.ff.component.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : Activity 相关工具类
 * </pre>
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * 结束所有 Activity，最新的先结束。
     */
    public static void finishAllActivities() {
        // Iterating over a copy keeps the loop independent of any changes made to the shared list
        // while activities finish.
        List<Activity> activities = new ArrayList<>(Utils.ACTIVITY_LIST);
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            // Activities that are already finishing are skipped, so finish is not called on them
            // again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 根据 Context 取得其所属的 Activity。
     *
     * @param context 上下文
     * @return the Activity the context wraps, or null when it wraps none
     */
    public static Activity getActivityByContext(Context context) {
        // A null context, or a Context that is not a wrapper, fails this test and yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
