/*
 * Carries the identity sent to the host-mapping service: the app's package name and versionCode,
 * read from the application context at construction, plus the client type and area supplied by the
 * caller.
 */
package com.ralsadex.ff.component.core.http.core.hostchanger;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralsadex.ff.component.utils.common.Utils;

public class HostCacheBean {

    private Context mContext;
    private String mClientType;
    private String mArea;
    private String mPackageName;
    private Integer mVersionCode;
    private PackageInfo mPackageInfo;

    /**
     * Throws NameNotFoundException if the package manager cannot find this app's own package; the
     * version code is captured once and not refreshed.
     */
    public HostCacheBean(String clientType, String area) throws PackageManager.NameNotFoundException {
        mContext = Utils.getApp();
        mPackageName = mContext.getPackageName();
        mPackageInfo = mContext.getPackageManager().getPackageInfo(mPackageName,0);
        mVersionCode = new Integer(mPackageInfo.versionCode);
        this.mClientType = clientType;
        this.mArea = area;
    }


    public String getmArea() {
        return mArea;
    }

    public String getmClientType() {
        return mClientType;
    }

    public String getmPackageName() {
        return mPackageName;
    }

    public Integer getmVersionCode() {
        return mVersionCode;
    }

    public void setmArea(String mArea) {
        this.mArea = mArea;
    }

    public void setmClientType(String mClientType) {
        this.mClientType = mClientType;
    }

    public void setmPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    /**
     * Setters only change this object; nothing is re-read from the package manager, so whatever is
     * set here is what getRequestBody sends.
     */
    public void setmVersionCode(Integer mVersionCode) {
        this.mVersionCode = mVersionCode;
    }
}
