/*
 * Computes MD5, SHA-256 and HmacSHA256 digests with the JDK crypto classes. The two digest methods
 * share one hash helper, and MD5 output is turned into upper-case hex by bytes2HexString. Failures
 * are printed and reported as null, or as an empty string for the hex form.
 */
package com.ralsadex.ff.component.utils.common;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * <pre>
 *     desc   : 加密相关工具类
 * </pre>
 */
public final class EncryptUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private EncryptUtils() {
    }

    /**
     * MD5 加密
     *
     * @return the digest of the UTF-8 bytes as upper-case hex; "" for null
     */
    public static String encryptMD5ToString(String data) {
        if (data == null) {
            return "";
        }
        return bytes2HexString(hash(data.getBytes(StandardCharsets.UTF_8), "MD5"));
    }

    /**
     * SHA256 加密
     */
    public static byte[] encryptSHA256(byte[] data) {
        return hash(data, "SHA-256");
    }

    /**
     * HmacSHA256 加密
     *
     * @param data 数据
     * @param key  秘钥
     */
    public static byte[] encryptHmacSHA256(byte[] data, byte[] key) {
        // A null input or a null or empty key returns null before any work, since SecretKeySpec
        // rejects an empty key.
        if (data == null || key == null || key.length == 0) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for null data or for an algorithm the platform does not provide.
     */
    private static byte[] hash(byte[] data, String algorithm) {
        if (data == null) {
            return null;
        }
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String bytes2HexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // Two hex characters per byte, so 16 MD5 bytes become 32 characters.
        char[] ret = new char[bytes.length << 1];
        for (int i = 0, j = 0; i < bytes.length; i++) {
            // The unsigned shift followed by the mask picks the high nibble even for negative
            // bytes. For example, (byte) 0xF3 is sign-extended, shifted and masked to 15, giving
            // 'F', and the low nibble then gives '3'.
            ret[j++] = HEX_DIGITS[bytes[i] >>> 4 & 0x0f];
            ret[j++] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(ret);
    }
}
