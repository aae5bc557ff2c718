/*
 * Stand-in for the TV platform's com.ralsadex.tvmanager.TTvChannelManager, the tuner's channel
 * settings. The country is the device property "device.country" (see
 * com.ralsadex.os.system.SystemProperties).
 */
package com.ralsadex.tvmanager;

import android.content.Context;

import com.ralsadex.os.system.SystemProperties;

public class TTvChannelManager {

    private static final TTvChannelManager INSTANCE = new TTvChannelManager();

    public static TTvChannelManager getInstance(Context context) {
        return INSTANCE;
    }

    public String getSystemCountryCode() {
        return SystemProperties.get("device.country", "US");
    }

    /**
     * The same country; commonupdate's DeviceInfo calls it by reflection.
     */
    public String getSystemCountry() {
        return getSystemCountryCode();
    }
}
