/*
 * Resolves the upgrade API's base URL once per process. A non-empty value from the SP system
 * property is used; otherwise the built-in official domain is used.
 */
package com.ralsadex.usercenter.update;

import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.usercenter.datapase.RequestParams;
import com.ralsadex.usercenter.util.TCLSystemProperties;

public class ReadUpgradeUrl {
    private static final String TAG = "UserCenter_OverSeas_" + ReadUpgradeUrl.class.getName();
    private static String url = null;
    private static final String OFFICIAL_URL = "https://upgrade.api.example/";

    /*获取接口的域名*/
    public static String getDomainUrl() {
        // Double-checked lazy read, locking on RequestParams.class. After the first call the
        // property is never re-read, so a later change needs a new process.
        if (url == null) {
            synchronized (RequestParams.class) {
                if (url == null) {
                    url = readUrl();
                }
            }
        }
        return url;
    }

    private static String readUrl() {
        String SPValue = TCLSystemProperties.SP.get();
        String path;
        // An empty or null property selects the official domain.
        if (!TextUtils.isEmpty(SPValue)) {
            Log.d(TAG, "is test server");
            path = SPValue;
        } else {
            Log.d(TAG, "is official server");
            path = OFFICIAL_URL;
        }
        return path;
    }
}
