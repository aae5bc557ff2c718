/*
 * Passes WebView load progress, from 0 to 100, to an optional ProgressTracker and logs received
 * page titles; received icons get only the default handling.
 */
package com.ralsadex.usercenter.webview.clients;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.webview.callbacks.ProgressTracker;

public class ProgressChromeClient extends WebChromeClient {

    private ProgressTracker progressListener = null;

    public void setProgressListener(ProgressTracker listener) {
        progressListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        if (null != progressListener) {
            // The tracker ignores these values unless a load has been started, so progress that
            // arrives before onPageStarted or after onPageFinished is dropped.
            progressListener.setProgress(newProgress);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        Logger.debugLog("WebChromeClientImpl")
                .append("onReceivedTitle: ")
                .appendSecureKeyValue("title", title)
                .print();
    }

}
