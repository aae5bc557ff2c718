/*
 * Extracts the page address to open from an Intent. It tries a deep-link data URI first and falls
 * back to the string extra "url". create wraps the Intent, and getUrl runs both lookups in that
 * order, logging each step through Logger.
 */
package com.ralsadex.usercenter.webview;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralsadex.usercenter.baseapi.common.Logger;

public class WebIntentParser {

    private final Intent intent;

    private WebIntentParser(Intent intent) {
        this.intent = intent;
    }

    public static WebIntentParser create(Intent intent) {
        return new WebIntentParser(intent);
    }

    private String getUrlFromData() {
        Uri uri = intent.getData();
        Logger.LogBuilder uriLog = Logger.debugLog("WebIntentParser");
        uriLog.append("getUrlFromData: ");
        uriLog.appendSecureKeyValue("uri", uri);
        uriLog.print();
        if (null == uri) return null;

        Logger.LogBuilder partsLog = Logger.debugLog("WebIntentParser");
        partsLog.append("getUrlFromData: ");
        partsLog.appendSecureKeyValue("scheme", uri.getScheme());
        partsLog.appendSecureKeyValue(", host", uri.getHost());
        partsLog.appendSecureKeyValue(", path", uri.getPath());
        partsLog.print();
        if (!TextUtils.equals("tclouc", uri.getScheme())) return null;
        if (!TextUtils.equals("com.ralsadex.usercenter", uri.getHost())) return null;
        if (!TextUtils.equals("/webview", uri.getPath())) return null;

        String url = uri.getQueryParameter("url");
        Logger.LogBuilder urlLog = Logger.debugLog("WebIntentParser");
        urlLog.append("getUrlFromData: ");
        urlLog.appendSecureKeyValue("url", url);
        urlLog.print();
        return url;
    }

    private String getUrlFromExtra() {
        String url = intent.getStringExtra("url");
        Logger.LogBuilder log = Logger.debugLog("WebIntentParser");
        log.append("getUrlFromExtra: ");
        log.appendSecureKeyValue("url", url);
        log.print();
        return url;
    }

    /**
     * Null and empty results both count as missing, so an empty url parameter in the data falls
     * through to the extra; null is returned only when neither yields text.
     */
    public String getUrl() {
        String urlFromData = getUrlFromData();
        if (!TextUtils.isEmpty(urlFromData)) return urlFromData;
        String urlFromBundle = getUrlFromExtra();
        if (!TextUtils.isEmpty(urlFromBundle)) return urlFromBundle;
        return null;
    }
}
