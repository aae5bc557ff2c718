/*
 * Gives the gateway code an instance method for its digest; the hashing itself is done by
 * LoginUtil.getSha256String.
 */
package com.garnodex.util;

import com.ralsadex.tclloginsdk.retrofitlib.utils.LoginUtil;

/**
 * The gateway's signature digest: SHA-256 of the UTF-8 text, as hex.
 */
public class EncryptUtil {

    public String getSHA256Encrypt(String text) {
        return LoginUtil.getSha256String(text);
    }
}
