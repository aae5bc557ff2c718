/*
 * Appends a token with the app version, brand, client type, model and platform to the WebView's
 * existing user agent string.
 */
package com.ralsadex.usercenter.webview.useragent;

import android.webkit.WebSettings;

import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

public class UserAgentUtils {

    /**
     * 浏览器内核 + 当前OUC版本, 品牌, 客户端类型, 机型, 平台(Amati/Waston)
     */
    public static void applyUserAgent(WebSettings settings) {
        // The result takes the form "<current UA> OUC/<version> (<brand>; <type>; <model>;
        // Amati)". The current string is read first, so each call appends one more OUC token.
        String appendUA = String.format("%s OUC/%s (%s; %s; %s; %s)",
                settings.getUserAgentString(),
                PlatformInfo.getInstance().appVersionName(),
                PlatformInfo.getInstance().brand(),
                PlatformInfo.getInstance().clientType(),
                PlatformInfo.getInstance().modelName(),
                PlatformInfo.getInstance().isAmati() ? "Amati" : "Waston");
        Logger.debug("UserAgentUtils", appendUA);
        settings.setUserAgentString(appendUA);
    }
}
