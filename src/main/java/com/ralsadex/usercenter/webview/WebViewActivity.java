/*
 * Hosts a WebView page whose address comes from the launching Intent or a later one, and keeps the
 * page, a no-network view and a loading indicator in step. Each URL is checked by SafeUrlChecker
 * and may set the window background from its previewBg parameter. Controller progress and error
 * callbacks switch between the page and the no-network view through the networkErrorOccurred flag.
 * User-center login, token and logout events and network changes are pushed to the page through
 * the controller's JsNotifier, and onDestroy releases every helper created in onCreate.
 */
package com.ralsadex.usercenter.webview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.ralsadex.uicompat.CompatDialog;
import com.ralsadex.usercenter.baseapi.bi.common.CommonBIFactory;
import com.ralsadex.usercenter.baseapi.bi.common.MixedCommonBI;
import com.ralsadex.usercenter.baseapi.common.DialogHelper;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.dialog.AutoDismissDialogController;
import com.ralsadex.usercenter.baseapi.widget.TCLNoNetworkView;
import com.ralsadex.usercenter.webview.callbacks.ProgressTracker;
import com.ralsadex.usercenter.webview.callbacks.WebErrorDispatcher;
import com.ralsadex.usercenter.webview.network.NetworkStateMonitor;
import com.ralsadex.usercenter.webview.receiver.UserCenterEventHandler;
import com.ralsadex.usercenter.webview.receiver.UserCenterReceiver;
import com.ralsadex.usercenter.webview.safe.EmptyUrlException;
import com.ralsadex.usercenter.webview.safe.SafeUrlChecker;
import com.ralsadex.usercenter.webview.safe.UnsafeHostException;
import com.ralsadex.usercenter.webview.safe.UnsafeSchemeException;

import java.util.Objects;

public class WebViewActivity extends BaseWebActivity {

    private TCLNoNetworkView noNetworkView = null;
    private WebViewController webController = null;
    private NetworkStateMonitor networkMonitor = null;
    private UserCenterEventHandler receiverBridge = null;
    private UserCenterReceiver userCenterReceiver = null;

    /**
     * Reset by each loadUrl and set by the first onStop without a network error, so load_finish is
     * reported once per requested URL even if the page stops several times.
     */
    private boolean loadFinishReported = false;
    /**
     * True from a network error until the next load starts; while it is set, onStop keeps the
     * no-network view instead of revealing the page.
     */
    private boolean networkErrorOccurred = false;

    /**
     * The error dialog currently shown, if any; loadUrl cancels it before trying a new URL, and
     * its dismiss listener clears this field.
     */
    private CompatDialog dialog;

    @Override
    public void onBackPressed() {
        // Back walks the page history first, also showing the page and hiding the no-network view;
        // only with no history does the activity handle back itself.
        if (webController != null && webController.canGoBack()) {
            webController.goBack();
            hideNoNetworkView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        WebView webView = findViewById(R.id.web_view);
        noNetworkView = findViewById(R.id.no_network_view);
        noNetworkView.setOnRetryListener(new RetryListener());
        // Stays hidden until a network error is reported.
        noNetworkView.setVisibility(View.GONE);

        // The receiver and monitor are created before the controller, but all their callbacks
        // check webController for null, so an event handled before initController is just ignored.
        initTitleBar();
        initReceiver();
        initNetworkMonitor();
        initController(webView);
        // Loading runs last because it needs the controller, and the error dialog reads the
        // controller's current URL.
        loadFromIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each release method nulls its field, so callbacks arriving after destruction see null
        // and do nothing.
        releaseController();
        releaseReceiver();
        releaseNetworkMonitor();
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long press on back closes the activity at once, skipping the history that a short
        // press walks.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyLongPress(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newer Intent; if its URL equals the page's original
        // URL, loadUrl reloads instead of loading anew.
        setIntent(intent);
        loadFromIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webController != null) webController.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webController != null) webController.onResume();
    }

    /**
     * 使用url中的previewBg作为window背景
     *
     * @param url 配置参数的url
     */
    private void applyPreviewBackground(String url) {
        Window window = getWindow();
        if (window == null) return;
        View decorView = window.getDecorView();
        if (decorView == null) return;

        // Only the previewBg query parameter matters; a URL without one, or with an empty one,
        // leaves the current window background untouched.
        Uri uri = Uri.parse(url);
        String previewBg = uri.getQueryParameter("previewBg");
        if (previewBg == null || previewBg.isEmpty()) return;

        Drawable backgroundDrawable;

        try {
            // A parse failure falls back to black, still tagged with the rejected value, so the
            // same bad value later keeps that black background rather than replacing it.
            backgroundDrawable = PreviewBgParser.parseBackground(WebViewActivity.this, previewBg);
        } catch (PreviewBgParser.ParseException e) {
            e.printStackTrace();
            // 如果出现错误，使用黑色背景
            backgroundDrawable = new ColorDrawable(Color.BLACK);
        }

        TaggedDrawable newDrawable = new TaggedDrawable(previewBg, backgroundDrawable);

        // Skips replacing the background when the window already carries the same previewBg,
        // ignoring case; the value has still been parsed before this check.
        Drawable currentBg = decorView.getBackground();
        if (currentBg instanceof TaggedDrawable && ((TaggedDrawable) currentBg).getPreviewBg().equalsIgnoreCase(newDrawable.getPreviewBg())) {
            return;
        }

        window.setBackgroundDrawable(newDrawable);
    }

    private void releaseController() {
        if (webController != null) {
            webController.destroyWebView();
            webController = null;
        }
    }

    private void releaseNetworkMonitor() {
        if (networkMonitor != null) {
            networkMonitor.setOnNetworkStateChangeListener(null);
            networkMonitor = null;
        }
    }

    private void releaseReceiver() {
        if (userCenterReceiver != null) {
            userCenterReceiver.unregister(this);
            userCenterReceiver = null;
        }

        if (receiverBridge != null) {
            receiverBridge.removeCallbacksAndMessages(null);
            receiverBridge = null;
        }
    }

    private void initTitleBar() {
        DialogHelper dialogHelper = getDialogHelper();
        dialogHelper.setCancelable(true);
        dialogHelper.setOnCancelListener(new Runnable() {
            @Override
            public void run() {
                if (webController != null) webController.stopLoading();
            }
        });
    }

    private void loadUrl(String url) {
        // Any error dialog from an earlier attempt is cancelled before the new URL is checked, so
        // at most one is open.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }

        try {
            // checkUrl rejects a URL by throwing one of the three exceptions caught below, each
            // mapped to its own message; nothing after it runs, so background and page stay
            // unchanged.
            SafeUrlChecker.getInstance().checkUrl(url);

            Objects.requireNonNull(url);
            applyPreviewBackground(url);

            if (webController != null) {
                // Clearing the flag lets the coming onStop report load_finish for this URL.
                loadFinishReported = false;
                // A URL equal to the page's original URL (before any redirect) reloads the page;
                // any other URL is loaded, so a repeated intent for the same page refreshes it.
                if (TextUtils.equals(webController.getOriginalUrl(), url)) {
                    webController.reload();
                } else {
                    webController.loadUrl(url);
                }
                // LoadingListener.onStop later dismisses this indicator.
                showLoading();

                MixedCommonBI mixedCommonBI = CommonBIFactory.createStateBI();
                mixedCommonBI.setColumnName("h5");
                mixedCommonBI.setBlockName("load_url");
                mixedCommonBI.putExtra("url", url);
                mixedCommonBI.report();
            }
        } catch (EmptyUrlException e) {
            showErrorDialog(getString(R.string.webview_error_url_title), getString(R.string.webview_error_url_message_empty));
        } catch (UnsafeSchemeException e) {
            showErrorDialog(getString(R.string.webview_error_url_title), getString(R.string.webview_error_url_message_unsafe_scheme));
        } catch (UnsafeHostException e) {
            showErrorDialog(getString(R.string.webview_error_url_title), getString(R.string.webview_error_url_message_unsafe_host));
        }
    }

    /**
     * A null Intent loads nothing, but a null URL from the parser still goes through loadUrl and
     * its checks.
     */
    private void loadFromIntent(Intent intent) {
        if (intent != null) {
            WebIntentParser helper = WebIntentParser.create(intent);
            String url = helper.getUrl();
            loadUrl(url);
        }
    }

    private void showErrorDialog(String title, String message) {
        // If a page is already loaded, the dialog adds and focuses a button that only dismisses
        // it, letting the user stay; otherwise only the close button, which finishes the activity,
        // is offered and focused.
        boolean hasValidUrl = webController != null && !webController.isUrlEmpty();

        CompatDialog.Builder builder = new CompatDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        if (hasValidUrl) {
            builder.setPositiveButton(getString(R.string.cancel), new CompatDialog.OnButtonClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        }
        builder.setNegativeButton(getString(R.string.close), new CompatDialog.OnButtonClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                finish();
            }
        });
        CompatDialog dialog = builder.create();
        dialog.getContentFrame().setMinimumHeight(0);
        dialog.getBackgroundLayout().setMinimumHeight(0);
        // Outside touches and back cannot dismiss it, so the user must press a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (hasValidUrl) {
            if (dialog.getPositiveButton() != null) dialog.getPositiveButton().requestFocus();
        } else {
            if (dialog.getNegativeButton() != null) dialog.getNegativeButton().requestFocus();
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the field only if it still points at this dialog, because a later attempt
                // may already have replaced it.
                if (WebViewActivity.this.dialog == dialog) {
                    WebViewActivity.this.dialog = null;
                }
            }
        });

        AutoDismissDialogController.create(dialog, getLifecycle());

        dialog.show();
        // Stored after show so the next loadUrl can cancel it.
        this.dialog = dialog;
    }

    private void initController(WebView webView) {
        webController = WebViewController.create(this, webView);
        webController.setErrorListener(new NetworkErrorListener());
        webController.setLoadingListener(new LoadingListener());
        // The page stays invisible until the first load stops without a network error.
        webController.setWebViewVisible(false);
    }

    private void showNoNetworkView() {
        if (null != webController) webController.setWebViewVisible(false);
        if (null != noNetworkView) noNetworkView.setVisibility(View.VISIBLE);
    }

    private void hideNoNetworkView() {
        if (null != webController) webController.setWebViewVisible(true);
        if (null != noNetworkView) noNetworkView.setVisibility(View.GONE);
    }

    /**
     * Unlike hideNoNetworkView, this keeps the page invisible as well, so during a new load
     * neither view shows until onStop reveals the page.
     */
    private void resetNetworkError() {
        if (null != webController) webController.setWebViewVisible(false);
        if (null != noNetworkView) noNetworkView.setVisibility(View.GONE);
    }

    private void initNetworkMonitor() {
        networkMonitor = new NetworkStateMonitor(this);
        networkMonitor.setOnNetworkStateChangeListener(new NetworkStateListener());
    }

    private void initReceiver() {
        receiverBridge = new UserCenterEventHandler(new ReceiverCallback());
        userCenterReceiver = new UserCenterReceiver(receiverBridge);
        userCenterReceiver.register(this);
    }

    private final class NetworkErrorListener implements WebErrorDispatcher.ErrorCallback {
        @Override
        public void onNetworkError(String url) {
            Logger.LogBuilder log = Logger.debugLog("WebViewActivity");
            log.append("onNetworkError: ");
            log.appendSecure(url);
            log.print();
            // Set before the view switch so the onStop that follows this error keeps the
            // no-network view instead of revealing the page.
            networkErrorOccurred = true;
            showNoNetworkView();
        }

        /**
         * Other errors are only logged, and the visible view does not change.
         */
        @Override
        public void onOtherError(String url) {
            Logger.LogBuilder log = Logger.debugLog("WebViewActivity");
            log.append("onUnknownError: ");
            log.appendSecure(url);
            log.print();
        }
    }

    private final class LoadingListener implements ProgressTracker.ProgressListener {
        @Override
        public void onStart() {
            Logger.LogBuilder log = Logger.debugLog("WebViewActivity");
            log.append("onShowLoading");
            log.print();
            showLoading();
            // A load starting after a network error clears the flag and hides the no-network view,
            // leaving the page hidden until onStop.
            if (networkErrorOccurred) {
                networkErrorOccurred = false;
                resetNetworkError();
            }
        }

        @Override
        public void onProgress(int newProgress) {
            // do nothing
        }

        @Override
        public void onStop() {
            Logger.LogBuilder log = Logger.debugLog("WebViewActivity");
            log.append("onHideLoading");
            log.print();

            dismissLoading();

            // After a network error the no-network view stays. Otherwise the page is shown, and
            // load_finish is reported once per loadUrl with the WebView's current URL and title,
            // which may differ from the requested URL after redirects.
            if (!networkErrorOccurred) {
                hideNoNetworkView();
                if (!loadFinishReported) {
                    loadFinishReported = true;
                    if (webController != null) {
                        MixedCommonBI mixedCommonBI = CommonBIFactory.createStateBI();
                        mixedCommonBI.setColumnName("h5");
                        mixedCommonBI.setBlockName("load_finish");
                        mixedCommonBI.putExtra("url", webController.getUrl());
                        mixedCommonBI.putExtra("title", webController.getTitle());
                        mixedCommonBI.report();
                    }
                }
            }
        }
    }

    private final class NetworkStateListener implements NetworkStateMonitor.NetworkStateListener {
        @Override
        public void onNetworkStateChanged(boolean isNetworkAvailable) {
            if (webController != null) {
                webController.getJsHandler().notifyNetworkChanged(isNetworkAvailable);
            }
        }
    }

    private final class RetryListener implements TCLNoNetworkView.OnRetryListener {
        @Override
        public void onRetry() {
            // Reloads the current page; the load start then clears networkErrorOccurred and hides
            // this view.
            if (webController != null) webController.reload();
        }
    }

    private final class ReceiverCallback implements UserCenterEventHandler.UserCenterCallback {
        /**
         * Each user-center event is relayed to the page as the matching JsNotifier notification,
         * and skipped when no controller exists.
         */
        @Override
        public void onUserInfo(String userInfoJson) {
            if (webController != null) {
                webController.getJsHandler().notifyLoginSuccess(userInfoJson);
            }
        }

        @Override
        public void onTokenRefresh(String tokenInfoJson) {
            if (webController != null) {
                webController.getJsHandler().notifyTokenRefreshed(tokenInfoJson);
            }
        }

        @Override
        public void onLogout() {
            if (webController != null) {
                webController.getJsHandler().notifyLogoutSuccess();
            }
        }
    }
}
