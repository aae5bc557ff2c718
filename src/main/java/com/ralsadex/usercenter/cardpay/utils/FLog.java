/*
 * Passes the tag and message straight to Android's Log.d at debug level.
 */
package com.ralsadex.usercenter.cardpay.utils;

import android.util.Log;

/** Debug log of the older screens. */
public class FLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
