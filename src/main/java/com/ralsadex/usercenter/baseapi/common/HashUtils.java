/*
 * One static helper with no state, used for password encoding and request signing.
 */
package com.ralsadex.usercenter.baseapi.common;

import com.ralsadex.ff.component.utils.common.EncryptUtils;

import java.util.Locale;

/**
 * MD5 digests as text.
 */
public class HashUtils {

    /**
     * The MD5 digest of the text's UTF-8 bytes as 32 lower-case hex digits; the same text always
     * gives the same name, so it serves as a file name for a URL. A null text gives null.
     */
    public static String hash(String text) {
        // Locale.ROOT keeps the lower-casing the same under every device locale.
        return text == null ? null : EncryptUtils.encryptMD5ToString(text).toLowerCase(Locale.ROOT);
    }
}
