/*
 * Static pass-throughs to android.util.Log: log writes at verbose level, while debug, info and
 * error write at their own levels, with tag and message unchanged.
 */
package com.ralsadex.ff.component.animer.glow.view.anim;

import android.util.Log;

/**
 * Log helper of the glow kit: one entry per level, each writing to android.util.Log.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
