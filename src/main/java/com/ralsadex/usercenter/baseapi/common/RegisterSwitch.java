/*
 * Holds one process-wide boolean flag, false until code sets it.
 */
package com.ralsadex.usercenter.baseapi.common;

public class RegisterSwitch {
    public static boolean enabled;
}
