/*
 * Answers every platform query with a fixed empty value: empty strings for text, 0 for the numeric
 * queries and false for the flags. Every method except isTRomV3 first calls logUnsupported, so
 * each call that reaches this implementation leaves a warning in the log. isTRomV3 returns false
 * without logging. No state is kept, so the methods can be called in any order.
 */
package com.ralsadex.usercenter.platforminfo.noop;

import android.util.Log;

import com.ralsadex.usercenter.platforminfo.PlatformInfoProvider;

/**
 * No-operation platform info: every query logs a warning and returns an empty default.
 */
public final class NoOpPlatformInfo implements PlatformInfoProvider {

    /**
     * Shared by every query except isTRomV3. The tag differs from the class name and the message
     * is empty, so only the tag identifies the source in the log.
     */
    private void logUnsupported() {
        Log.w("NoOpPlatformInfoImpl", "");
    }

    @Override
    public String clientType() {
        logUnsupported();
        return "";
    }

    @Override
    public String sn() {
        logUnsupported();
        return "";
    }

    @Override
    public int projectId() {
        logUnsupported();
        return 0;
    }

    @Override
    public String dnum() {
        logUnsupported();
        return "";
    }

    @Override
    public int sdkInt() {
        logUnsupported();
        return 0;
    }

    @Override
    public String brand() {
        logUnsupported();
        return "";
    }

    @Override
    public String deviceId() {
        logUnsupported();
        return "";
    }

    @Override
    public String macAddress() {
        logUnsupported();
        return "";
    }

    @Override
    public String modelName() {
        logUnsupported();
        return "";
    }

    @Deprecated
    @Override
    public String customerCode() {
        logUnsupported();
        return "";
    }

    @Override
    public boolean isAmati() {
        logUnsupported();
        return false;
    }

    @Override
    public String appVersionName() {
        logUnsupported();
        return "";
    }

    @Override
    public String countryCode() {
        logUnsupported();
        return "";
    }

    @Override
    public long appVersionCode() {
        logUnsupported();
        return 0;
    }

    @Override
    public boolean isPrintLog() {
        logUnsupported();
        return false;
    }

    @Override
    public String languageCountry() {
        logUnsupported();
        return "";
    }

    @Override
    public String language() {
        logUnsupported();
        return "";
    }

    @Override
    public String systemVersion() {
        logUnsupported();
        return "";
    }

    @Override
    public String languageTag() {
        logUnsupported();
        return "";
    }

    @Override
    public boolean isPlantTest() {
        logUnsupported();
        return false;
    }

    @Override
    public String getProperty(String s) {
        logUnsupported();
        return "";
    }

    @Override
    public boolean isTRomV3() {
        return false;
    }

}
