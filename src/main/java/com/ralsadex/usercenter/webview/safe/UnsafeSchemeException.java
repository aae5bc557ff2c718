package com.ralsadex.usercenter.webview.safe;

/**
 * 访问的地址协议不是 httpS
 */
public class UnsafeSchemeException extends Exception {
}
