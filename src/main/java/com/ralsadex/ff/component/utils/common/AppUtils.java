/*
 * Looks up the installed version code of a package through the application's PackageManager. It
 * returns -1 for an empty name, an unknown package or missing package info.
 */
package com.ralsadex.ff.component.utils.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * <pre>
 *     desc   : App 相关工具类
 * </pre>
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * 获取 App 版本码
     *
     * @param packageName 包名
     * @return the version code, or -1 when the package is not installed
     */
    public static int getAppVersionCode(String packageName) {
        // Null and empty names both return -1 before any lookup is made.
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        try {
            PackageInfo pi = Utils.getApp().getPackageManager().getPackageInfo(packageName, 0);
            return pi == null ? -1 : pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
