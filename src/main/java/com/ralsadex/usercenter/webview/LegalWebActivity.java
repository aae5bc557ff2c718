/*
 * Shows a legal-terms page whose address comes from the baseUrl extra, in a WebView that stays
 * hidden until a page finishes loading without error. loadFromIntent rewrites that address with
 * the platform's language and region parameters. loadUrlIfConnected then loads it only when the
 * network is up; otherwise it shows the no-network view. The WebViewClient switches the loading
 * dialog, the WebView and the no-network view in response to page events. It shares the
 * pageFinished and loadFailed flags with the retry handler and the dialog-cancel handler. Followed
 * links stay inside this WebView, and onDestroy tears the WebView down.
 */
package com.ralsadex.usercenter.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsadex.ff.component.utils.common.NetworkUtils;
import com.ralsadex.usercenter.baseapi.common.DialogHelper;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.widget.TCLNoNetworkView;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

/**
 * 承载法律条款页面的 WebView
 */
public class LegalWebActivity extends BaseWebActivity {
    private static final String TAG = "LegalWebActivity";
    /**
     * Name of the string extra that start writes and loadFromIntent reads.
     */
    private static final String KEY_BASE_URL = "baseUrl";

    private WebView webView;
    private TCLNoNetworkView noNetworkView;
    /**
     * Set by the first onPageFinished and never cleared here. The dialog-cancel handler uses it to
     * choose between leaving the activity and only stopping the current load.
     */
    private boolean pageFinished = false;
    /**
     * Set by onReceivedError and cleared whenever a new load begins. onPageFinished reads it, so a
     * page whose load failed keeps the WebView hidden behind the no-network view.
     */
    private boolean loadFailed = false;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void configureWebView() {
        // A transparent background lets the activity's own background show through while the
        // WebView is blank or loading.
        webView.setBackgroundColor(0);
        if (webView.getBackground() != null) {
            webView.getBackground().setAlpha(0);
        }
        webView.setDrawingCacheEnabled(false);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Every load goes to the network, which is why each load path checks connectivity first.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Pages cannot read local files or content providers, either directly or from file URLs.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);
        settings.setEnableSmoothTransition(true);
        settings.setNeedInitialFocus(false);
        // Removes JavaScript interfaces that older Android WebView builds registered by default,
        // so page scripts cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setWebViewClient(new LegalWebViewClient());
        webView.setWebChromeClient(new LegalWebChromeClient());
        // Starts hidden. Only onPageFinished shows it, and only when loadFailed is false.
        webView.setVisibility(View.INVISIBLE);
    }

    /**
     * Handler for the retry button. When offline it shows the no-network view again. When the
     * WebView has no URL yet, meaning the first load never started, it loads from the current
     * intent. Otherwise it shows the loading dialog and reloads the current page.
     */
    private void refreshPage() {
        loadFailed = false;
        // Treats the device as offline if either check says so: not connected, or a network type
        // of NETWORK_NO.
        if (!NetworkUtils.isConnected() || NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_NO) {
            showNoNetwork();
            stopWebLoading();
        } else {
            noNetworkView.setVisibility(View.GONE);
            if (webView != null && TextUtils.isEmpty(webView.getUrl())) {
                loadFromIntent(getIntent());
            } else if (webView != null) {
                showLoading();
                webView.reload();
            }
        }
    }

    private void stopWebLoading() {
        if (webView != null) {
            // The dialog is dismissed as well, because onPageFinished may not follow a stopped
            // load to dismiss it.
            dismissLoading();
            webView.stopLoading();
        }
    }

    private void showNoNetwork() {
        if (webView != null) {
            webView.setVisibility(View.INVISIBLE);
        }
        noNetworkView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and leaves the activity only when there
        // is no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The order matters. The views must be looked up before configureWebView and
     * setupRetryListener use them. The loading dialog is made cancellable before the first load
     * shows it, and the load runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        setContentView(R.layout.activity_legal_web);
        webView = (WebView) findViewById(R.id.web_view);
        noNetworkView = (TCLNoNetworkView) findViewById(R.id.no_network_view);
        setupBackPress();
        configureWebView();
        setupRetryListener();
        loadFromIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
        // Runs after the base class has detached from the process manager, and frees the WebView.
        destroyWebView();
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Long-pressing back closes the activity at once, skipping the WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets a later refreshPage, which reads getIntent, use the new
        // address rather than the one from creation.
        setIntent(intent);
        loadFromIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause");
        if (webView != null) {
            // Pauses and resumes the WebView together with the activity. The null check covers a
            // WebView already destroyed.
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop");
    }

    /**
     * Returns null for an empty URL, and the original URL if parsing throws. Otherwise it rebuilds
     * the query without any language, lang or region keys and appends fresh values from
     * PlatformInfo. For example, a query of id=7&lang=fr becomes id=7 followed by language, lang
     * and region. A key repeated in the query keeps only its first value.
     */
    private String appendLocaleParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri parsedUri = Uri.parse(url);
            Uri.Builder builder = parsedUri.buildUpon();
            // Clearing and re-adding the query stops old locale values from appearing next to the
            // new ones.
            builder.clearQuery();
            for (String key : parsedUri.getQueryParameterNames()) {
                if (!TextUtils.equals("language", key) && !TextUtils.equals("lang", key) && !TextUtils.equals("region", key)) {
                    builder.appendQueryParameter(key, parsedUri.getQueryParameter(key));
                }
            }
            builder.appendQueryParameter("language", PlatformInfo.getInstance().languageCountry());
            builder.appendQueryParameter("lang", PlatformInfo.getInstance().language());
            builder.appendQueryParameter("region", PlatformInfo.getInstance().countryCode());
            return builder.build().toString();
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * 销毁WebView释放内存
     */
    private void destroyWebView() {
        // Removes the WebView from its parent, stops loading, disables JavaScript and clears
        // history before destroy. The field is then set to null so that later callbacks, which all
        // check for null, skip it. Any exception is only printed, so teardown cannot crash
        // onDestroy.
        try {
            if (webView != null) {
                if (webView.getParent() != null && (webView.getParent() instanceof ViewGroup)) {
                    ViewGroup parent = (ViewGroup) webView.getParent();
                    parent.removeView(webView);
                }
                webView.removeAllViews();
                webView.removeJavascriptInterface("jsCallJavaForActivityCenter");
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * loading 页面取消
     */
    private void setupBackPress() {
        // Makes the loading dialog cancellable. If no page has finished yet, cancelling closes the
        // activity, since there is nothing to show. After that, cancelling only stops the current
        // load and leaves the previous page.
        DialogHelper dialogHelper = getDialogHelper();
        dialogHelper.setCancelable(true);
        dialogHelper.setOnCancelListener(new Runnable() {
            @Override
            public void run() {
                if (webView != null && !pageFinished) {
                    finish();
                } else {
                    stopWebLoading();
                }
            }
        });
    }

    /**
     * 网络的刷新监听
     */
    private void setupRetryListener() {
        // Hidden until a load finds the device offline or a page reports an error.
        noNetworkView.setVisibility(View.GONE);
        noNetworkView.setOnRetryListener(new TCLNoNetworkView.OnRetryListener() {
            @Override
            public void onRetry() {
                refreshPage();
            }
        });
    }

    /**
     * 加载 url
     *
     * @param url 页面地址
     */
    private void loadUrlIfConnected(String url) {
        // Applies the same offline test as refreshPage. An empty URL only hides the no-network
        // view and loads nothing.
        loadFailed = false;
        if (!NetworkUtils.isConnected() || NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_NO) {
            showNoNetwork();
            stopWebLoading();
            return;
        }
        noNetworkView.setVisibility(View.GONE);
        if (webView != null && !TextUtils.isEmpty(url)) {
            showLoading();
            webView.loadUrl(url);
        }
    }

    /**
     * 带参数打开本页
     *
     * @param context 上下文
     * @param baseUrl 地址
     */
    public static void start(Context context, String baseUrl) {
        Intent intent = new Intent(context, LegalWebActivity.class);
        // Required because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_BASE_URL, baseUrl);
        context.startActivity(intent);
    }

    private void loadFromIntent(Intent intent) {
        // A null intent is ignored. A missing extra gives a null URL, so loadUrlIfConnected only
        // runs its network check.
        if (intent == null) {
            return;
        }
        String baseUrl = intent.getStringExtra(KEY_BASE_URL);
        Logger.debug(TAG, "baseUrl=" + baseUrl);
        String newUrl = appendLocaleParams(baseUrl);
        Logger.debug(TAG, "newUrl=" + newUrl);
        loadUrlIfConnected(newUrl);
    }

    private class LegalWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.debug(LegalWebActivity.TAG, "onPageFinished: url=" + url);
            // Set only once. Later pages do not change the dialog-cancel behaviour.
            if (!pageFinished) {
                pageFinished = true;
            }
            dismissLoading();
            // For a load that fails, onReceivedError runs before this and sets loadFailed, so the
            // WebView stays hidden and the no-network view stays up.
            if (!loadFailed) {
                noNetworkView.setVisibility(View.GONE);
                if (webView != null) {
                    webView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.debug(LegalWebActivity.TAG, "onPageStarted: url=" + url);
            // Clears the flag for the new load, so an error from an earlier page does not hide
            // this one.
            loadFailed = false;
            showLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.debug(LegalWebActivity.TAG, "onReceivedError: errorCode=" + errorCode + ", description=" + description + ", failingUrl=" + failingUrl);
            loadFailed = true;
            dismissLoading();
            showNoNetwork();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug(LegalWebActivity.TAG, "shouldOverrideUrlLoading: url=" + url);
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (TextUtils.equals(scheme, "https")) {
                    loadUrlIfConnected(url);
                }
            }
            return true;
        }

    }

    private class LegalWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only defers to the default behaviour. Progress is not shown.
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Logger.debug(LegalWebActivity.TAG, "onReceivedTitle: title=" + title);
        }
    }
}
