/*
 * Reads device, app and locale facts for the running application, mostly through the
 * PlatformFacade singleton. App versions come from the PackageManager, and language values come
 * from the current resource configuration. Every method queries fresh on each call and nothing is
 * stored, so memoizing is left to CachedPlatformInfo. Package and locale failures are caught and
 * replaced by "", 0 or the default locale.
 */
package com.ralsadex.usercenter.platforminfo;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;

import app.device.PlatformFacade;

import java.util.Locale;

/**
 * 系统相关信息获取（语言、版本、项目等）
 */
public final class SystemPlatformInfo implements PlatformInfoProvider {
    private final Application application;
    private final PlatformFacade sysInfo;

    /**
     * Runs the facade authorization check with the application before any getter can be used, and
     * ignores its result.
     */
    public SystemPlatformInfo(Application application) {
        this.application = application;
        sysInfo = PlatformFacade.getInstance();
        // 初始化授权认证信息
        sysInfo.isSystemAuthorized(application,
                "U0lUQTAwMTk5OTkyMDIyMDUxM1RDTHxjb20udGNsLnVzZXJjZW50ZXIkY29tLnRjbC51c2VyY2VudGVyOndlYnZpZXd8My4zLjAuMXwwfFRDTCNRbC9Yek9INFBXRVQrUVZiWUhONjREa2VRNkVkd2lZMW9DM2RkdGdUWitRdXAzMXpOR0R1Yk55RGg0bjJZcUsrM2JBOVltNVYzWVNYSVVMaTZtMnVJaU53T0pkUmdPdkxYM0xkaERuTldqZjJ0Z0RzMUQ4OERPd0ZESUdqREF0cXJsdFVrcDlCOU1rV1ZPRnBpQXB5U2dtSkZ0MTZFYjgzQkx3Q253Y0lSZUU9");
    }

    @Override
    public String clientType() {
        return sysInfo.getClientType2();
    }

    @Override
    public String sn() {
        return sysInfo.getSn2();
    }

    @Override
    public int projectId() {
        return sysInfo.getProjectId();
    }

    @Override
    public String dnum() {
        String deviceId = sysInfo.getAndroidId(application);
        // A null id and the value "000" both become "", so "000" yields "".
        return ((null == deviceId) || "000".equals(deviceId)) ? "" : deviceId;
    }

    @Override
    public int sdkInt() {
        // Read directly from Build rather than through the facade.
        return android.os.Build.VERSION.SDK_INT;
    }

    @Override
    public String brand() {
        return sysInfo.getBrand(application);
    }

    @Override
    public String deviceId() {
        return sysInfo.getDeviceId();
    }

    @Override
    public String macAddress() {
        return sysInfo.getMacAddress();
    }

    @Override
    public String modelName() {
        return sysInfo.getProjectName2(application);
    }

    @Deprecated
    @Override
    public String customerCode() {
        return sysInfo.getManufacturer(application);
    }

    @Override
    public boolean isAmati() {
        return sysInfo.hasGoogleFeature(application);
    }

    @Override
    public String appVersionName() {
        try {
            // Flag 0 asks for no extra package data. Any failure, including an unknown package
            // name, yields "".
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String countryCode() {
        return sysInfo.getSystemCountry(application);
    }

    @Override
    public long appVersionCode() {
        try {
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            if (packageInfo != null) {
                // getLongVersionCode exists only from API 28. Older releases use the int
                // versionCode, widened to long.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    return packageInfo.getLongVersionCode();
                } else {
                    return packageInfo.versionCode;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached when the lookup throws or returns no PackageInfo.
        return 0;
    }

    @Override
    public boolean isPrintLog() {
        // Only a case-insensitive "true" enables logging. The "" fallback from getProperty gives
        // false.
        return "true".equalsIgnoreCase(getProperty("persist.url.usercenter.log"));
    }

    @Override
    public String languageCountry() {
        Locale locale = getLocale();
        // Yields "en-US" for English in the US, or "en-" when the locale has no country.
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    @Override
    public boolean isTRomV3() {
        return PlatformFacade.isTclSupported();
    }

    @Override
    public String language() {
        return getLocale().getLanguage();
    }

    @Override
    public String systemVersion() {
        return sysInfo.getSoftwareVersion2();
    }

    @Override
    public String languageTag() {
        return getLocale().toLanguageTag();
    }

    @Override
    public boolean isPlantTest() {
        return "true".equalsIgnoreCase(getProperty("persist.url.usercenter"));
    }

    /**
     * Before API 24 only the single configuration locale exists. From 24 on, the first entry of
     * the list is the primary one.
     */
    public Locale getLocale() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return application.getResources().getConfiguration().getLocales().get(0);
            } else {
                return application.getResources().getConfiguration().locale;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached only if reading the resources throws.
        return Locale.getDefault();
    }

    /**
     * 获取系统属性
     */
    @Override
    public String getProperty(String key) {
        // Passes "" as the fallback value, which is what the true-checks above compare against.
        return sysInfo.getProperty(key, "");
    }

}
