/*
 * Decides whether a URL may be loaded and throws a distinct exception for each reason it is
 * refused: an empty URL, a scheme other than https, or a host outside the allow-list. The checks
 * run in that order. checkUrl returns normally only when all three pass, and it logs which check
 * failed.
 */
package com.ralsadex.usercenter.webview.safe;

import android.net.Uri;
import android.text.TextUtils;

import com.ralsadex.usercenter.baseapi.common.Logger;

import java.util.ArrayList;
import java.util.List;

public class SafeUrlChecker {

    /**
     * Filled only in the private constructor and never changed after that, so the lookups made by
     * checkUrl only read it.
     */
    private final List<String> allowedHosts = new ArrayList<>();

    private static final class SingletonHolder {
        private static final SafeUrlChecker INSTANCE = new SafeUrlChecker();
    }

    public static SafeUrlChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private boolean isHttps(Uri uri) {
        // Only a scheme that equals https exactly passes; http and every other scheme fail.
        return TextUtils.equals(uri.getScheme(), "https");
    }

    private SafeUrlChecker() {
        allowedHosts.add("api.usercenter.example");
    }

    public void checkUrl(String url) throws EmptyUrlException, UnsafeSchemeException, UnsafeHostException {
        if (TextUtils.isEmpty(url)) {
            //Non-empty URL address is required
            throw new EmptyUrlException();
        }

        Uri uri = Uri.parse(url);
        boolean isSafeScheme = isHttps(uri);

        if (!isSafeScheme) {
            Logger.debugLog("SafeUrlChecker").append("isSafeUrl: ").appendKeyValue("isSafeScheme", false).print();
            //Only allows access to https addresses
            throw new UnsafeSchemeException();
        }

        boolean isSafeHost = isAllowedHost(uri);

        if (!isSafeHost) {
            Logger.debugLog("SafeUrlChecker").append("isSafeUrl: ").appendKeyValue("isSafeHost", false).print();
            //Only addresses in the whitelist are allowed to be accessed
            throw new UnsafeHostException();
        }

        Logger.debugLog("SafeUrlChecker").append("isSafeUrl: true").print();
    }

    private boolean isAllowedHost(Uri uri) {
        String host = uri.getHost();
        // A URL with no host part is refused before the allow-list is consulted.
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        for (String safeHost : allowedHosts) {
            // Matches the allowed host itself or any subdomain of it. The leading dot stops a host
            // that only ends with the same letters from matching: for allowed host a.b, x.a.b
            // matches but xa.b does not.
            if (host.equals(safeHost) || host.endsWith("." + safeHost)) {
                return true;
            }
        }
        return false;
    }
}
