/*
 * Reads properties through platforminfo.PlatformInfo and writes them through MSystemProperties; SP
 * is the one shared instance.
 */
package com.ralsadex.usercenter.util;

import android.text.TextUtils;

import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

/**
 * The device's system properties for the older code. get() is the test server the older REST
 * calls go to instead of the official one: the host setting (BaseUrls.HOST_PROPERTY) with a
 * trailing "/", or "" when it is not set.
 */
public class TCLSystemProperties {
    public static final TCLSystemProperties SP = new TCLSystemProperties();

    public String get() {
        String base = get(BaseUrls.HOST_PROPERTY);
        // Adds the slash so that paths can be appended: a host value "test-host" gives
        // "test-host/", and an empty or missing one gives "".
        return TextUtils.isEmpty(base) ? "" : base + "/";
    }

    public String get(String key) {
        return PlatformInfo.getInstance().getProperty(key);
    }

    public void set(String key, String value) {
        MSystemProperties.getInstance().set(key, value);
    }
}
