/*
 * Stand-in for the TV platform's com.ralsadex.device.authentication.SqlCommon, which reads the
 * device number (dnum) from the platform's authentication store. Here it is the device property
 * "device.dnum" (see com.ralsadex.os.system.SystemProperties).
 */
package com.ralsadex.device.authentication;

import android.content.ContentResolver;

import com.ralsadex.os.system.SystemProperties;

public class SqlCommon {

    public SqlCommon() {
    }

    public static String getDum(ContentResolver resolver) {
        return SystemProperties.get("device.dnum", "1000000001");
    }
}
