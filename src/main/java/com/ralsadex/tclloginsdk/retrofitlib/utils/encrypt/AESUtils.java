/*
 * Encrypts a string with AES in one call: the UTF-8 bytes of the key string form the key, the
 * UTF-8 plaintext is padded and encrypted, and the result comes back as Base64 text.
 */
package com.ralsadex.tclloginsdk.retrofitlib.utils.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 for request fields: AES/ECB/PKCS5Padding, the key being the UTF-8 bytes of a
 * 16-character string, the cipher text Base64 without line breaks.
 */
public class AESUtils {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // A key whose UTF-8 form is not 16, 24 or 32 bytes long makes init throw.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
