/*
 * Encrypts a string with an RSA key given as Base64 text. It splits the UTF-8 bytes into blocks
 * that each fit one RSA operation, then joins the cipher blocks into one Base64 string. Every
 * failure, from bad key text to cipher setup, reaches the caller as an exception.
 */
package com.ralsadex.tclloginsdk.retrofitlib.utils.encrypt;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (RSA/ECB/PKCS1Padding) with a Base64 key: X.509 for a public key, PKCS#8 for a private
 * one. Data longer than one block is encrypted block by block (key bytes - 11 per block, 245
 * for a 2048-bit key) and the blocks are joined before the Base64 step.
 */
public class RSA2048Utils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    public static String encryptBySection(String data, String key, boolean isPublicKey) throws Exception {
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        Key rsaKey = isPublicKey
                ? keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes))
                : keyFactory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
        // For a 2048-bit key this is 256 - 11 = 245. So 500 input bytes go as 245, 245 and 10,
        // each block giving 256 cipher bytes, 768 in all.
        int maxBlock = ((RSAKey) rsaKey).getModulus().bitLength() / 8 - 11;
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty data runs no block and gives empty output.
        for (int start = 0; start < bytes.length; start += maxBlock) {
            out.write(cipher.doFinal(bytes, start, Math.min(maxBlock, bytes.length - start)));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
