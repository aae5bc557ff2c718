/*
 * Shows a WebView that posts the intent's form bytes to the intent's URL, and watches every page
 * start. The first page whose address begins with the request's backUrl stops loading and starts
 * one OceanReqTypeCheckDirectPay request. That request's listener turns the reply into a success
 * or an error for the pay listener. sendResponse is the single exit: it reports, sets the result
 * and finishes, whether the answer comes from the check or from Back.
 */
package com.garnodex.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnodex.GarnoDex;
import com.garnodex.http.GarnoDexDoHttp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The gateway's web payment page: posts the signed form (extra "data", the POST body) to the
 * gateway's address (extra "url") and shows the page it answers with. When that page sends the
 * browser to the request's backUrl, the order is checked once and the answer goes to the pay
 * listener; Back before that reports a user cancel.
 */
public class WebPayActivity extends Activity {
    /**
     * Set once, on the first backUrl page; it keeps a later redirect from starting a second check
     * and turns off the cancel on Back.
     */
    private boolean backUrlReached = false;

    private GarnoDexDoHttp.DoHttpListener checkPaymentHttpListener = new GarnoDexDoHttp.DoHttpListener() {
        @Override
        public void onFinish(GarnoDex.OceanReqType reqType, Object data, String ErrCode) {
            List<Map<String, Object>> resp = (List<Map<String, Object>>) data;
            // The order counts as paid only when the first row's payment_results is the string
            // "1"; a null or empty reply, or any other value, becomes OPErrorCodeResponseInvalid.
            boolean isPaid = resp != null && !resp.isEmpty() && "1".equals(resp.get(0).get("payment_results"));
            sendResponse(!isPaid, data, isPaid ? GarnoDex.OceanErrorCode.OPErrorCodePaySuccess
                    : GarnoDex.OceanErrorCode.OPErrorCodeResponseInvalid, isPaid ? "" : "GarnoDex Error");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The backUrl is read from the current request on each page start.
                String backUrl = GarnoDex.getInstance().getReqInfoValue("backUrl");
                // startsWith lets the backUrl match even with a query string added, such as the
                // backUrl followed by "?status=1".
                if (!backUrlReached && url.startsWith(backUrl)) {
                    backUrlReached = true;
                    // The backUrl page itself is never shown; the check's answer closes the screen
                    // instead.
                    view.stopLoading();
                    GarnoDexDoHttp http = new GarnoDexDoHttp(checkPaymentHttpListener);
                    http.reqType = GarnoDex.OceanReqType.OceanReqTypeCheckDirectPay;
                    http.doHttp(WebPayActivity.this);
                } else {
                    super.onPageStarted(view, url, favicon);
                }
            }
        });
        setContentView(webView);
        // postUrl sends the bytes as the body of a POST to the gateway.
        webView.postUrl(getIntent().getStringExtra("url"), getIntent().getByteArrayExtra("data"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the backUrl is reached the check's answer is reported instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && !backUrlReached) {
            // Returning true consumes the key; sendResponse has already finished the activity.
            sendResponse(true, null, GarnoDex.OceanErrorCode.OPErrorCodeUserCancel, "GarnoDex UserCancel");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** As the card screen reports: a map with result, errorCode and desc only on error; result code 26. */
    private void sendResponse(boolean isError, Object respInfo, GarnoDex.OceanErrorCode errorCode, String message) {
        GarnoDex.GarnoDexListener payListener = GarnoDex.getInstance().getListener();
        // With no listener set, the result is still set and the screen still closes.
        if (payListener != null) {
            Map<String, Object> rtn = null;
            if (isError) {
                // On success rtn stays null, so the listener gets only the reply, with isError
                // false.
                rtn = new HashMap<>();
                rtn.put("result", false);
                rtn.put("errorCode", errorCode);
                rtn.put("desc", message);
            }
            payListener.onResult(respInfo, isError, rtn);
        }
        setResult(26, new Intent());
        finish();
    }
}
