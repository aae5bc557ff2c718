/*
 * Reads the active network from ConnectivityManager to tell whether a connection exists, and
 * whether it is Ethernet, Wi-Fi or another kind.
 */
package com.ralsadex.ff.component.utils.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <pre>
 *     desc   : 网络相关工具类
 * </pre>
 */
public final class NetworkUtils {

    /**
     * NETWORK_NO means there is no connected active network; NETWORK_UNKNOWN covers every other
     * connected type, such as mobile.
     */
    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    private NetworkUtils() {
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 获取当前网络类型
     *
     * @return NETWORK_NO when no network is connected
     */
    public static NetworkType getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        // A network that is present but still connecting reports NETWORK_NO, which matches
        // isConnected.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable or there is no active network; both callers treat
        // that as disconnected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
