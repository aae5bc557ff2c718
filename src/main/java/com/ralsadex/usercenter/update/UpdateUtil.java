/*
 * Asks the PackageManager for another package's version; a package that is not installed reads as
 * version 0 instead of raising an error.
 */
package com.ralsadex.usercenter.update;

import android.content.Context;
import android.content.pm.PackageManager;

/** Installed versions of other packages, for the upgrade plan request. */
public class UpdateUtil {
    /** The package's version code as text, "0" when it is not installed. */
    public static String getVersionCode(Context context, String packageName) {
        try {
            // getLongVersionCode gives the full long version code, which is turned into text, e.g.
            // 1050 becomes "1050".
            return String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }
}
