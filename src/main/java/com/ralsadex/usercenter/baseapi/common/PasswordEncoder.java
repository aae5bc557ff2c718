/*
 * Passes straight to HashUtils.hash, so a null password gives null and equal passwords always
 * encode alike.
 */
package com.ralsadex.usercenter.baseapi.common;

/**
 * Encodes a password before it leaves the device: sign-in, registration and password reset all
 * send it in this one form, so the account service compares like with like.
 */
public class PasswordEncoder {

    /**
     * The password's MD5 digest as 32 lower-case hex digits (see HashUtils.hash).
     */
    public static String encode(String password) {
        return HashUtils.hash(password);
    }
}
