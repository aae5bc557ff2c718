/*
 * Maps an app id text to an int source id and never throws.
 */
package com.ralsadex.usercenter.background.services.session;

import android.text.TextUtils;

/**
 * The source id that sign-in and BI reports carry for the app that opened the user center.
 */
public class SourceIds {

    /**
     * An app id is a number in text form, and that number is its source id ("12" gives 12); a
     * missing or non-numeric app id gives 0, the user center itself.
     */
    public static int getSourceId(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return 0;
        }
        try {
            // The text is trimmed first, so " 7 " gives 7. A sign is accepted ("-3" gives -3), and
            // a value past int range throws and gives 0.
            return Integer.parseInt(appId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
