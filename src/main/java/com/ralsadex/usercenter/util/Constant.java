/*
 * Plain mutable static fields with no locking; CERT_ID starts empty and both flags start false
 * until code sets them.
 */
package com.ralsadex.usercenter.util;

/**
 * State shared by the older screens: the signing certificate's id (ParamsSign sets it), whether a
 * user is signed in, and whether UserManagerActivity was opened right after a sign-in.
 */
public class Constant {
    public static String CERT_ID = "";
    public static boolean hasLogin = false;
    public static boolean isFromLogin = false;
}
