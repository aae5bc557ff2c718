/*
 * A single static call that finishes every activity ActivityUtils tracks, all at once.
 */
package com.ralsadex.usercenter.util;

import com.ralsadex.ff.component.utils.common.ActivityUtils;

/** Leaves the sign-in flow of the older screens once a sign-in is done. */
public class ActivityManager {
    public static void loginOut() {
        ActivityUtils.finishAllActivities();
    }
}
