package com.ralsadex.usercenter.webview.safe;

/**
 * 访问的主机不在白名单之内
 */
public class UnsafeHostException extends Exception {
}
