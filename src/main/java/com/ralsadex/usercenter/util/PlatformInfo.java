/*
 * A singleton that gives the older code its own names for the calls of platforminfo.PlatformInfo
 * and turns the app version code into text; only getIpAddress asks the payment SDK instead.
 */
package com.ralsadex.usercenter.util;

/** The older code's device information; it hands on to platforminfo.PlatformInfo. */
public class PlatformInfo {
    private static final PlatformInfo INSTANCE = new PlatformInfo();

    /**
     * Taken once when INSTANCE is built, so every getter reads the same underlying object.
     */
    private final com.ralsadex.usercenter.platforminfo.PlatformInfo info =
            com.ralsadex.usercenter.platforminfo.PlatformInfo.getInstance();

    public static PlatformInfo getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        return info.deviceId();
    }

    public String getDum() {
        return info.dnum();
    }

    public String getClientType() {
        return info.clientType();
    }

    public String getMacAddress() {
        return info.macAddress();
    }

    public String getSysVersion() {
        return info.systemVersion();
    }

    public String getVersionCode() {
        // Returned as text, e.g. 230 gives "230".
        return String.valueOf(info.appVersionCode());
    }

    public String getVersionName() {
        return info.appVersionName();
    }

    public String getCountryCode() {
        return info.countryCode();
    }

    public String getBrand() {
        return info.brand();
    }

    public String getLanguage() {
        return info.language();
    }

    /** The device's IPv4 address, as the payment SDK finds it. */
    public String getIpAddress() {
        return com.garnodex.util.CommonUtil.getIpAddress();
    }
}
