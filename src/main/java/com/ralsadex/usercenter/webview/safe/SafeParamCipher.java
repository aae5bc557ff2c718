/*
 * Holds one process-wide AES key and IV and uses them to turn strings into Base64 ciphertext and
 * back. The singleton constructor draws a random 48-byte seed, Base64-encodes it, and derives 48
 * bytes from it: 32 become the AES key and 16 become the CBC IV. encrypt goes from UTF-8 bytes
 * through AES/CBC/PKCS7 to Base64, and decrypt reverses these steps. Every step returns null on
 * empty input or on failure instead of throwing. One cipher is cached per direction behind a weak
 * reference and rebuilt after it is collected.
 */
package com.ralsadex.usercenter.webview.safe;

import android.util.Base64;

import com.ralsadex.usercenter.baseapi.common.Logger;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SafeParamCipher {

    private final String seed;
    private final byte[] key;
    private final byte[] iv;
    /**
     * Weak, so an idle cipher can be garbage-collected; the getters below rebuild it from the same
     * key and IV when that happens.
     */
    private WeakReference<Cipher> encryptCipherRef = null;
    private WeakReference<Cipher> decryptCipherRef = null;

    private static class SingletonHolder {
        private static final SafeParamCipher INSTANCE = new SafeParamCipher();
    }

    public static SafeParamCipher getInstance() {
        return SafeParamCipher.SingletonHolder.INSTANCE;
    }

    public String getIvText() {
        String text = base64EncodeToString(iv);
        // Reads the raw bytes as UTF-8 only when Base64 encoding returned null.
        if (text == null) {
            text = new String(iv, StandardCharsets.UTF_8);
        }
        return text;
    }

    public String getKeyText() {
        String text = base64EncodeToString(key);
        if (text == null) {
            text = new String(key, StandardCharsets.UTF_8);
        }
        return text;
    }

    public String getSeed() {
        return seed;
    }

    /**
     * The order of steps matters: key and iv are both cut from the bytes derived from seed, and
     * getKeyText and getIvText need both fields set.
     */
    private SafeParamCipher() {
        this.seed = generateSeed();
        byte[] seedKey = deriveKey(seed);
        this.key = extractKey(seedKey);
        this.iv = extractIv(seedKey);

        Logger.debugLog("SafeParamsUtils").appendSecureKeyValue("none", this.seed).print();
        Logger.debugLog("SafeParamsUtils").appendSecureKeyValue("key", getKeyText()).print();
        Logger.debugLog("SafeParamsUtils").appendSecureKeyValue("iv", getIvText()).print();
    }

    /**
     * Returns null for null or empty input and whenever encoding fails or yields nothing, so
     * callers never get an empty string.
     */
    public static String base64EncodeToString(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }

        byte[] result = base64Encode(data);

        if (result == null || result.length == 0) {
            return null;
        }
        return new String(result, StandardCharsets.UTF_8);
    }

    public static byte[] base64Encode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        byte[] result;
        try {
            // NO_WRAP leaves out line breaks, so the text stays on one line and decodes with the
            // same flag.
            result = Base64.encode(data, Base64.NO_WRAP);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return result;
    }

    public static byte[] base64Decode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        byte[] result;
        try {
            result = Base64.decode(data, Base64.NO_WRAP);
        } catch (Throwable ex) {
            ex.printStackTrace();
            return null;
        }
        return result;
    }

    public static byte[] base64DecodeString(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }

        byte[] input = data.getBytes(StandardCharsets.UTF_8);
        if (input == null || input.length == 0) {
            return null;
        }

        return base64Decode(input);
    }

    public static byte[] deriveKey(String base64Seed) {
        // A seed that does not decode becomes a NullPointerException here instead of a null array.
        byte[] seed = Objects.requireNonNull(base64DecodeString(base64Seed));
        byte[] key = new byte[48];
        for (int i = 0; i < key.length; i++) {
            // Each output byte takes seed byte i modulo the seed length, ORs it with 0x75 as a
            // signed int and shifts right by 2. Example: seed byte 0x00 gives 0x75 >> 2 = 0x1D.
            // Seed byte 0x80 is -128, -128 | 0x75 = -11, and -11 >> 2 = -3, stored as 0xFD. A seed
            // shorter than 48 bytes repeats.
            key[i] = (byte) ((seed[i % seed.length] | 0x75) >> 2);
        }
        return key;
    }

    public static byte[] extractKey(byte[] seedKey) {
        byte[] key = new byte[32];
        // Precondition: seedKey holds at least 48 bytes. The key takes bytes 0 to 31, and
        // extractIv takes bytes 32 to 47, so the key and IV never overlap.
        System.arraycopy(seedKey, 0, key, 0, 32);
        return key;
    }

    public static byte[] extractIv(byte[] seedKey) {
        byte[] iv = new byte[16];
        System.arraycopy(seedKey, 32, iv, 0, 16);
        return iv;
    }

    public String decrypt(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }

        // Text that is not valid Base64 yields null here instead of an exception.
        byte[] input = base64DecodeString(data);
        if (input == null || input.length == 0) {
            return null;
        }

        // A wrong key, corrupted ciphertext or bad padding is caught inside decryptBytes, so it
        // also ends as null.
        byte[] output = decryptBytes(input);

        if (output == null || output.length == 0) {
            return null;
        }
        return new String(output, StandardCharsets.UTF_8);
    }

    public String encrypt(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }

        byte[] input = data.getBytes(StandardCharsets.UTF_8);
        byte[] output = encryptBytes(input);

        if (output == null || output.length == 0) {
            return null;
        }
        return base64EncodeToString(output);
    }

    private byte[] encryptBytes(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        byte[] result = null;
        try {
            // doFinal returns the cipher to its initialized state, which lets the cached instance
            // be used again on the next call.
            result = encryptCipher().doFinal(data);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return result;
    }

    private byte[] decryptBytes(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        byte[] result = null;
        try {
            result = decryptCipher().doFinal(data);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String generateSeed() {
        String seedText;

        byte[] seed = new byte[48];

        try {
            // Fills all 48 bytes; the UUID fallback runs only if this throws.
            new SecureRandom().nextBytes(seed);
        } catch (Throwable ex){
            StringBuilder sb = new StringBuilder();
            // Each UUID gives 32 hex characters once the dashes are removed, so two passes give 64
            // characters, and the first 48 UTF-8 bytes are copied into the seed.
            while (sb.length() < 48){
                sb.append(UUID.randomUUID().toString().replace("-", ""));
            }
            String str = sb.toString();
            byte[] data = str.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(data, 0, seed, 0, 48);
        }
        seedText = base64EncodeToString(seed);
        if (seedText == null) {
            seedText = new String(seed, StandardCharsets.UTF_8);
        }
        return seedText;
    }

    private Cipher encryptCipher() throws Throwable {
        if (encryptCipherRef != null && encryptCipherRef.get() != null) {
            return encryptCipherRef.get();
        }
        Cipher cipher = createCipher(key, iv, Cipher.ENCRYPT_MODE);
        encryptCipherRef = new WeakReference<>(cipher);
        return cipher;
    }

    private Cipher decryptCipher() throws Throwable {
        if (decryptCipherRef != null && decryptCipherRef.get() != null) {
            return decryptCipherRef.get();
        }
        Cipher cipher = createCipher(key, iv, Cipher.DECRYPT_MODE);
        decryptCipherRef = new WeakReference<>(cipher);
        return cipher;
    }

    private Cipher createCipher(byte[] key, byte[] iv, int opmode) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        // With CBC the IV must be exactly 16 bytes, and the 32-byte key selects AES-256;
        // extractKey and extractIv produce exactly these sizes.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(opmode, keySpec, ivSpec);
        return cipher;
    }
}
