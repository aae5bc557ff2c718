/*
 * Encodes bytes as Base64 text on a single line.
 */
package com.ralsadex.ff.component.utils.common;

import android.util.Base64;

/**
 * <pre>
 *     desc   : 编码相关工具类
 * </pre>
 */
public final class EncodeUtils {

    private EncodeUtils() {
    }

    /**
     * Base64 编码，不换行。
     */
    public static String base64Encode2String(byte[] input) {
        // Null or empty input returns an empty string without calling Base64.
        if (input == null || input.length == 0) {
            return "";
        }
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
