/*
 * Thrown by the URL check when the URL is null or empty.
 */
package com.ralsadex.usercenter.webview.safe;

public class EmptyUrlException extends Exception {
}
