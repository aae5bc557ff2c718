/*
 * Static wrappers that send info, debug and error messages to android.util.Log, all under the one
 * tag BI_SDK.
 */
package bi.com.tcl.bi;

import android.util.Log;

/**
 * BI SDK 日志
 */
public class BILog {

    private static final String TAG = "BI_SDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
