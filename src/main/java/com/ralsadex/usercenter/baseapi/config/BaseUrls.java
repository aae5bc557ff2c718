/*
 * Every host getter rebuilds its URL on each call from the current region and passes it through
 * local. A region switch or a change of the host property therefore takes effect on the next call,
 * while values already stored elsewhere, such as HostConfig's fields, keep what they had. Only the
 * account, language and activity hosts use the region.
 */
package com.ralsadex.usercenter.baseapi.config;

import android.text.TextUtils;

import com.ralsadex.usercenter.platforminfo.PlatformInfo;

/**
 * Hosts of the services the app calls, per region, and the app's client credentials. The hosts
 * are placeholders under usercenter.example. NetInterfaceInitializer picks the region from the
 * device's country (switchTo...); until then the EU hosts are used.
 *
 * The system property {@link #HOST_PROPERTY}, when set (e.g. "https://127.0.0.1:8443"), replaces
 * the scheme, host and port of every URL given here, so all services are reached on that one
 * server; paths stay as they are.
 */
public class BaseUrls {

    /** Points every host at one server: a base such as https://127.0.0.1:8443, no trailing slash. */
    public static final String HOST_PROPERTY = "persist.url.usercenter.host";

    private static final String CLIENT_ID = "10001";
    private static final String CLIENT_SECRET = "usercenter-client-secret";

    /** Region prefix of the regional hosts. */
    private static String region = "eu";

    /**
     * Each switch method only assigns the prefix, and the last one called wins for all later URL
     * reads.
     */
    public static void switchToEuTest() {
        region = "eu";
    }

    public static void switchToUsTest() {
        region = "us";
    }

    public static void switchToAuTest() {
        region = "au";
    }

    public static void switchToBahrainTest() {
        region = "bh";
    }

    public static void switchToIndiaTest() {
        region = "in";
    }

    public static void switchToSingaporeTest() {
        region = "sg";
    }

    public static void switchToPaTest() {
        region = "pa";
    }

    public static void switchToRussiaTest() {
        region = "ru";
    }

    public static void switchToBrTest() {
        region = "br";
    }

    /** The account service (login SDK). */
    public static String getJTBaseUrl() {
        return local("https://" + region + ".account.usercenter.example/");
    }

    /** Legal texts and the user-control switches; also HttpCore's base. */
    public static String getLanguageBaseUrl() {
        return local("https://" + region + ".api.usercenter.example");
    }

    /** Banners, menus, activities and the QR page's texts. */
    public static String getActivityBaseUrl() {
        return local("https://" + region + "-activity.api.usercenter.example");
    }

    public static String getVIPBaseUrl() {
        return local("https://vip.api.usercenter.example");
    }

    /** Electronic warranty (activation) service. */
    public static String getCseleBaseUrl() {
        return local("https://warranty.api.usercenter.example");
    }

    public static String getUpgradeUrl() {
        return local("https://upgrade.api.usercenter.example");
    }

    /** The sign-in address as shown to the user, to type on a phone or computer. */
    public static String getSigninPath() {
        // Has no scheme and is not passed through local, so the host property never changes what
        // the user is shown.
        return "api.usercenter.example/signin";
    }

    /** The sign-in page, put in the pairing QR code. */
    public static String getSigninUrl() {
        // Goes through local, so when the host property is set, the QR code points at that
        // server's /signin path.
        return local("https://" + getSigninPath());
    }

    /** A number in text form; the login SDK parses it. */
    public static String getClientId() {
        return CLIENT_ID;
    }

    public static String getClientSecret() {
        return CLIENT_SECRET;
    }

    /**
     * The URL with its scheme, host and port replaced by the HOST_PROPERTY base when that is set;
     * for example https://eu.api.usercenter.example/a becomes https://127.0.0.1:8443/a.
     */
    public static String local(String url) {
        // Read on every call rather than cached, so the property can change while the app runs.
        String base = PlatformInfo.getInstance().getProperty(HOST_PROPERTY);
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        // For an https URL, indexOf("://") is 5, so the search for the first slash starts at index
        // 8, just after the scheme; that slash begins the path that is kept.
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        // A host with no path, like the VIP, warranty and upgrade hosts, has no slash there and
        // gives the base alone; the account host's trailing slash is kept, giving the base plus /.
        return pathStart < 0 ? base : base + url.substring(pathStart);
    }
}
