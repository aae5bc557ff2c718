/*
 * Describes the upgrade-plan query for this app. Its URL is a static base plus device and version
 * parameters, and the response is parsed by Gson as an UpdateBean. The base is computed once at
 * class load from ReadUpgradeUrl. getTCLServerUrl can later replace it for all instances with a
 * value stored in shared preferences, so it must run before getURL for that override to take
 * effect.
 */
package com.ralsadex.usercenter.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.usercenter.datapase.IReqeust;
import com.ralsadex.usercenter.util.PlatformInfo;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GetUpgradePlanOverseasRequest implements IReqeust {
    /**
     * Static initializers run in order, so the domain is resolved before APIURL is built from it.
     */
    private static String DOMAIM_NAME = ReadUpgradeUrl.getDomainUrl();
    private static String APIURL = DOMAIM_NAME + "upgrade/upgradeApi/v1/getUpgradePlanOverseas?";
    private String TAG = "UserCenter_OverSeas_" + GetUpgradePlanOverseasRequest.class.getName();
    /**
     * Each instance snapshots the PlatformInfo values when constructed; later changes are not seen
     * by an existing object.
     */
    public String appVersion = PlatformInfo.getInstance().getVersionCode();
    public String packageName = "com.ralsadex.usercenter";
    public String clientType = PlatformInfo.getInstance().getClientType();
    public String dnum = PlatformInfo.getInstance().getDum();
    public String clientCode = PlatformInfo.getInstance().getBrand();
    public String countryCode = PlatformInfo.getInstance().getCountryCode();
    public String sysVersion = PlatformInfo.getInstance().getSysVersion();
    public String launVersion = "";
    public String deviceId = PlatformInfo.getInstance().getDeviceId();
    


    /**
     * A non-empty "update_server" preference replaces the whole APIURL, path and trailing "?"
     * included. The stored value must therefore end so that "appVersion=..." can be appended
     * directly.
     */
    @SuppressLint("CommitPrefEdits")
    public static void getTCLServerUrl(Context ctx) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(
                "conf", Context.MODE_PRIVATE);
        String server = sharedPreferences.getString("update_server", "");
        Log.d("zb+server:", server + "");
        if (!server.equals("")) {
            APIURL = server;
        }
        Log.d("zb+TCL_WEBSET:", APIURL);
    }

    @Override
    public String getURL() {
        Log.d("UserCenter_APIURI=", APIURL);
        StringBuilder build = new StringBuilder();
        // Parameters are appended verbatim in a fixed order without encoding. For example,
        // appVersion "5" and packageName "com.ralsadex.usercenter" give
        // "...?appVersion=5&packageName=com.ralsadex.usercenter&...".
        build.append(APIURL).append("appVersion=").append(appVersion)
                .append("&").append("packageName=").append(packageName)
                .append("&").append("clientType=").append(clientType)
                .append("&").append("deviceId=").append(deviceId)
                .append("&").append("dnum=").append(dnum)
                .append("&").append("sysVersion=").append(sysVersion)
                .append("&").append("countryCode=").append(countryCode)
                .append("&").append("clientCode=").append(clientCode)
                .append("&").append("launVersion=").append(launVersion);
        return build.toString();
    }

    @Override
    public Type getGsonType() {
        // The anonymous subclass captures UpdateBean as the Gson target type for the response
        // body.
        TypeToken<UpdateBean> token = new TypeToken<UpdateBean>() {
        };
        return token.getType();
    }



    @Override
    public String getJson() {
        // No JSON body and no parameter map are supplied; every parameter travels in getURL's
        // query string.
        return null;
    }

    @Override
    public HashMap<String, String> getUserMap() {
        return null;
    }

    /**
     * Yields 0 when the package is missing or any lookup fails.
     */
    public int getVersionCode(Context context, String packageName) {
        PackageInfo packageInfo;
        int verCode = 0;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, 0);
            verCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verCode;
    }
}
