/*
 * Groups fixed strings for the SDK: its identifiers, encryption and signing type names, and HTTP
 * content types.
 */
package com.ralsadex.tclloginsdk.constants;

public class AccountConstants {

    //sdk id
    public static final String SDK_TCL_SDK_V2 = "tcl-sdk-java-account-v2";
    //加密类型 RSA_2048
    public static final String SDK_PUBLIC_KEY_ENCRYPT = "RSA_2048";
    //加密类型 RSA_2048_AES_128
    public static final String SDK_RSA_2048_AES_128 = "RSA_2048_AES_128";

    //加密类型 SHA256
    public static final String SDK_SIGN_TYPE_SHA_256 = "SHA256";

    /**
     * Standard MIME type strings, for use as request content types.
     */
    public static final String TYPE_MULTIPART_FORM_DATA = "multipart/form-data";
    public static final String TYPE_APPLICATION_JSON = "application/json";

    public static final String TCL_SDK = "tcl-sdk-java";
}
