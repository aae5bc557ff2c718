package com.ralsadex.usercenter.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralsadex.usercenter.webview.bridge.JsBridge;
import com.ralsadex.usercenter.webview.bridge.JsNotifier;
import com.ralsadex.usercenter.webview.callbacks.ProgressTracker;
import com.ralsadex.usercenter.webview.callbacks.WebErrorDispatcher;
import com.ralsadex.usercenter.webview.clients.PageWebViewClient;
import com.ralsadex.usercenter.webview.clients.ProgressChromeClient;
import com.ralsadex.usercenter.webview.useragent.UserAgentUtils;

/**
 * Owns the setup and teardown of one WebView: its clients, its JS bridge and its settings.
 */
public class WebViewController {

  private final Activity activity;

  private final WebView webView;
  private final PageWebViewClient webViewClient;
  private final ProgressChromeClient webChromeClient;
  private final JsBridge jsCallJavaBridge;
  private final JsNotifier jsHandler;

  private WebViewController(Activity activity, WebView webView) {
    this.activity = activity;
    this.webView = webView;
    this.webViewClient = new PageWebViewClient();
    this.webChromeClient = new ProgressChromeClient();

    this.webView.setWebViewClient(this.webViewClient);
    this.webView.setWebChromeClient(this.webChromeClient);

    this.jsCallJavaBridge = new JsBridge(this.activity, this.webView);
    this.jsHandler = new JsNotifier(this.activity, this.webView);
    configureWebView();
  }

  @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
  private void configureWebView() {
    // A transparent WebView lets the window background set from previewBg show behind the page.
    webView.setBackgroundColor(0);

    if (webView.getBackground() != null) {
      webView.getBackground().setAlpha(0);
    }

    webView.setDrawingCacheEnabled(false);

    WebSettings webSettings = webView.getSettings();
    UserAgentUtils.applyUserAgent(webSettings);
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSettings.setJavaScriptEnabled(true);
    // File and content access are off, so pages can read neither local files nor content
    // providers.
    webSettings.setAllowFileAccessFromFileURLs(false);
    webSettings.setAllowUniversalAccessFromFileURLs(false);
    webSettings.setAllowContentAccess(false);
    webSettings.setAllowFileAccess(false);
    webSettings.setSavePassword(false);
    webSettings.setLoadsImagesAutomatically(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setNeedInitialFocus(false);
    webSettings.setEnableSmoothTransition(true);
    // With multiple windows off, pages cannot open new windows and stay in this WebView.
    webSettings.setSupportMultipleWindows(false);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

    webSettings.setBlockNetworkImage(false);

    // Older Android versions inject these names. Removing them leaves jsCallJava as the one
    // interface added here.
    webView.removeJavascriptInterface("searchBoxJavaBridge_");
    webView.removeJavascriptInterface("accessibility");
    webView.removeJavascriptInterface("accessibilityTraversal");

    webView.addJavascriptInterface(jsCallJavaBridge,
        "jsCallJava");
  }

  public void destroyWebView() {
    // Any failure during teardown is swallowed, so onDestroy always completes.
    try {
      // The WebView is detached from its parent before destroy(), as WebView requires.
      if (webView.getParent() instanceof ViewGroup) {
        ((ViewGroup) webView.getParent()).removeView(webView);
      }

      webView.removeAllViews();
      webView.stopLoading();
      webView.getSettings().setJavaScriptEnabled(false);
      webView.clearHistory();
      webView.clearView();
      webView.destroy();
    } catch (Throwable ex) {
      // ignore errors while destroying
    }
  }

  /**
   * get client jsHandler for handle js exposed
   * callback.
   */
  public JsNotifier getJsHandler() {
    return jsHandler;
  }

  /**
   * get original url
   * <p>
   * 链接在跳转之前的链接
   */
  public String getOriginalUrl() {
    return webView.getOriginalUrl();
  }

  /**
   * get title for the web page
   * <p>
   * The title may be null when get it
   */
  public String getTitle() {
    return webView.getTitle();
  }

  public String getUrl() {
    return webView.getUrl();
  }

  /**
   * Ask WebView go back
   */
  public void goBack() {
    webView.goBack();
  }

  /**
   * Check if WebView's url is empty
   */
  public boolean isUrlEmpty() {
    // Only a null URL counts as empty.
    String url = webView.getUrl();
    return null == url;
  }

  /**
   * Ask for webview pause
   */
  public void onPause() {
    webView.onPause();
  }

  /**
   * Ask for webview continue
   */
  public void onResume() {
    webView.onResume();
  }

  /**
   * Ask for reload
   */
  public void reload() {
    webView.reload();
  }

  /**
   * Ask for stop loading
   */
  public void stopLoading() {
    webView.stopLoading();
  }

  public static WebViewController create(Activity activity, WebView webView) {
    return new WebViewController(activity, webView);
  }

  /**
   * Set listener to handle the network error
   * <p>
   * <b>NOTICE</b>:
   * this methods will update your ErrorCallback if you've setted previous. So, you should
   * set listener to WebController once
   */
  public void setErrorListener(WebErrorDispatcher.ErrorCallback callback) {
    // Each call replaces the previous callback, and null removes it.
    if (null != callback) {
      WebErrorDispatcher listener = new WebErrorDispatcher();
      listener.setCallback(callback);
      webViewClient.setErrorListener(listener);
    } else {
      webViewClient.setErrorListener(null);
    }
  }

  /**
   * Set a listener to respond to the page loading
   * <p>
   * <b>NOTICE</b>:
   * this methods will update your ProgressListener if you've setted previous. So, you should
   * set listener to WebController once
   */
  public void setLoadingListener(ProgressTracker.ProgressListener listener) {
    if (null != listener) {
      // One tracker feeds both clients, so page start/stop and progress reach the same listener.
      ProgressTracker progressListener = new ProgressTracker();
      progressListener.setListener(listener);

      webViewClient.setPageListener(progressListener);
      webChromeClient.setProgressListener(progressListener);
    } else {
      webViewClient.setPageListener(null);
      webChromeClient.setProgressListener(null);
    }
  }

  /**
   * set WeView visible
   * <p>
   * 设置WebView的可见性
   */
  public void setWebViewVisible(boolean visible) {
    if (visible) {
      webView.setVisibility(View.VISIBLE);
      // Focus is requested in a posted task, so it runs after the visibility change is applied.
      webView.post(new Runnable() {
        @Override
        public void run() {
          webView.requestFocus();
        }
      });
    } else {
      // INVISIBLE keeps the WebView's layout space, so showing it again needs no relayout.
      webView.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Load url to WebView, ignored if empty
   */
  public void loadUrl(String url) {
    // Null and empty URLs are ignored.
    if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
  }

  public boolean canGoBack() {
    return webView.canGoBack();
  }
}
