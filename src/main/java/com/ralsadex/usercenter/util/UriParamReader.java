/*
 * Each getter goes through read, which turns a null or opaque Uri, a missing key or an empty value
 * into null; the getter then parses that text or falls back to its default.
 */
package com.ralsadex.usercenter.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads typed query parameters of a start Uri such as
 * tclouc://...?ignoreLoginState=true&appid=1001&sourceId=3. A missing or empty parameter, or one
 * that does not parse, gives the default.
 */
public class UriParamReader {

    public static String getString(Uri uri, String key, String defaultValue) {
        String value = read(uri, key);
        // Returns the text as it is; only a missing or empty value gives the default, so a value
        // made of spaces is returned unchanged.
        return value == null ? defaultValue : value;
    }

    /**
     * "true" in any case gives true and "false" gives false; any other text gives the default.
     */
    public static boolean getBoolean(Uri uri, String key, boolean defaultValue) {
        String value = read(uri, key);
        // equalsIgnoreCase is false for null, so a missing value reaches the default; "TRUE" gives
        // true, while "yes" gives the default.
        if ("true".equalsIgnoreCase(value)) {
            return true;
        } else if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    public static int getInt(Uri uri, String key, int defaultValue) {
        String value = read(uri, key);
        if (value != null) {
            try {
                // Trimmed first, so "1001 " gives 1001; "abc", or a value beyond the int range,
                // throws and falls through to the default.
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                // not a number: the default below
            }
        }
        return defaultValue;
    }

    /**
     * The parameter's decoded value, or null when it is missing or empty or the Uri has no query
     * (an opaque Uri such as mailto: has none).
     */
    private static String read(Uri uri, String key) {
        // getQueryParameter throws on an opaque Uri, so that case returns null before the call.
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        String value = uri.getQueryParameter(key);
        return TextUtils.isEmpty(value) ? null : value;
    }
}
