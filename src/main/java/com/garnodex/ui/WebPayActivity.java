package com.garnodex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The gateway's web payment page: posts the signed form (extra "data", the POST body) to the
 * gateway's address (extra "url") and shows the page it answers with.
 */
public class WebPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.postUrl(getIntent().getStringExtra("url"), getIntent().getByteArrayExtra("data"));
    }
}
