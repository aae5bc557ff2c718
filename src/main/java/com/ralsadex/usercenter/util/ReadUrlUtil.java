/*
 * Chooses the REST domain again on every call, so a change to the test host property takes effect
 * without a restart; also reports the plant-test state from platforminfo.PlatformInfo.
 */
package com.ralsadex.usercenter.util;

import android.text.TextUtils;

import com.ralsadex.usercenter.platforminfo.PlatformInfo;

/**
 * The domain of the older REST calls (RequestParams), ending in "/": the test server when the
 * property names one (TCLSystemProperties.SP), else the official host (a placeholder).
 */
public class ReadUrlUtil {
    private static final String OFFICIAL_URL = "https://usercenter.api.example/";

    public static String getDomainUrl() {
        String test = TCLSystemProperties.SP.get();
        // An unset property makes TCLSystemProperties.get() return "", which selects OFFICIAL_URL.
        return TextUtils.isEmpty(test) ? OFFICIAL_URL : test;
    }

    /** Whether the device runs as a plant-test device. */
    public static boolean getPlantTypeIsTest() {
        return PlatformInfo.getInstance().isPlantTest();
    }
}
