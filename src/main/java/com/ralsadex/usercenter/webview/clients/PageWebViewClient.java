/*
 * Connects WebView page events to a load tracker and an error dispatcher, and limits which URLs
 * the WebView loads itself. onPageStarted starts the ProgressTracker and onPageFinished stops it,
 * which bounds when ProgressTracker.setProgress has any effect. Received errors are passed to
 * WebErrorDispatcher. Both collaborators are optional and are set after construction.
 */
package com.ralsadex.usercenter.webview.clients;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.webview.callbacks.ProgressTracker;
import com.ralsadex.usercenter.webview.callbacks.WebErrorDispatcher;

/**
 * webview的重定向,网页加载事件的监听
 **/
public class PageWebViewClient extends WebViewClient {

    private ProgressTracker pageListener = null;
    private WebErrorDispatcher errorListener = null;

    public void setPageListener(ProgressTracker listener) {
        pageListener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        Logger.debugLog("WebViewClientImpl")
                .append("onPageFinished: ")
                .appendSecureKeyValue("url", url)
                .print();

        if (null != pageListener) {
            pageListener.stop();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        Logger.debugLog("WebViewClientImpl")
                .append("onPageStarted: ")
                .appendSecureKeyValue("url", url)
                .print();

        // start does nothing if a load is already being tracked, so a redirect that fires
        // onPageStarted again does not restart the tracker.
        if (null != pageListener) {
            pageListener.start();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        Logger.debugLog("WebViewClientImpl")
                .append("onReceivedError: ")
                .appendKeyValue("errorCode", errorCode)
                .appendKeyValue(", description", description)
                .appendSecureKeyValue(", failingUrl", failingUrl)
                .print();

        // Errors are logged even when no dispatcher is set, but are forwarded only when one is
        // set.
        if (null != errorListener) {
            errorListener.dispatchError(errorCode, description, failingUrl);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debugLog("WebViewClientImpl")
                .append("shouldOverrideUrlLoading: ")
                .appendSecureKeyValue("url", url)
                .print();

        // Returning true means the WebView does not load the URL itself, so an empty URL is
        // blocked.
        if (TextUtils.isEmpty(url)) {
            return true;
        }

        // Only http and https load inside the WebView; any other scheme, such as mailto:, returns
        // true and is not loaded or handed anywhere here. The comparison is case-sensitive, so a
        // URL written as "HTTPS:" is blocked too.
        String scheme = Uri.parse(url).getScheme();
        if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
            return false;
        } else {
            return true;
        }
    }

    public void setErrorListener(WebErrorDispatcher listener) {
        this.errorListener = listener;
    }

}
