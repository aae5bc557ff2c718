/*
 * Sorts WebView load error codes into network errors and all other errors and passes only the
 * description to one callback; when no callback is set, errors are dropped.
 */
package com.ralsadex.usercenter.webview.callbacks;

import android.webkit.WebViewClient;

public class WebErrorDispatcher {

    private ErrorCallback callback = null;

    public void setCallback(ErrorCallback cb) {
        callback = cb;
    }

    public void dispatchError(int errorCode, String description, String failingUrl) {
        if(null == callback) {
            return;
        }

        // Example: ERROR_TIMEOUT goes to onNetworkError, while any code not listed here, such as
        // ERROR_FILE_NOT_FOUND, goes to onOtherError; failingUrl is never passed on.
        switch (errorCode) {
            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
            case WebViewClient.ERROR_TIMEOUT:
            case WebViewClient.ERROR_CONNECT:
            case WebViewClient.ERROR_HOST_LOOKUP:
                callback.onNetworkError(description);
                break;

            default:
                callback.onOtherError(description);
                break;
        }
    }

    public interface ErrorCallback {
        void onNetworkError(String errorMsg);
        void onOtherError(String errorMsg);
    }
}
