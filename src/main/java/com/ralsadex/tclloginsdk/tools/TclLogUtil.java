/*
 * Routes log lines by level either to a hook held by the SDK or to the platform log. The hook is
 * looked up on every call, so setting or clearing it takes effect at once.
 * TclAccountSdk.getInstance must be usable whenever logging happens.
 */
package com.ralsadex.tclloginsdk.tools;

import android.util.Log;

import com.ralsadex.tclloginsdk.TclAccountSdk;
import com.ralsadex.tclloginsdk.module.interfaces.apis.ITclLogInterface;

/**
 * SDK log output. Lines go to the log hook set with TclAccountSdk.setiTclLogInterface, or to
 * android.util.Log when no hook is set.
 */
public class TclLogUtil {

    public static void logD(String tag, String msg) {
        ITclLogInterface logInterface = TclAccountSdk.getInstance().getiTclLogInterface();
        if (logInterface != null) {
            logInterface.logD(tag, msg);
        } else {
            // Log rejects a null message, so null is written as the text "null"; the hook gets msg
            // unchanged.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logI(String tag, String msg) {
        ITclLogInterface logInterface = TclAccountSdk.getInstance().getiTclLogInterface();
        if (logInterface != null) {
            logInterface.logI(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logE(String tag, String msg) {
        ITclLogInterface logInterface = TclAccountSdk.getInstance().getiTclLogInterface();
        if (logInterface != null) {
            logInterface.logE(tag, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
