/*
 * Pushes native events into the page by calling the JavaScript functions onLoginSuccess,
 * onTokenRefreshed, onLogoutSuccess and onNetworkConnectChanged in the WebView. Both the activity
 * and the WebView are held weakly, and each method returns silently if either one is gone.
 * Payloads take the same path as JsBridge return values: a plain string is built, logged,
 * encrypted with SafeParamCipher, and the call is skipped when the encrypted result is empty. The
 * encrypted text is placed inside double quotes as the single argument of the JavaScript call.
 */
package com.ralsadex.usercenter.webview.bridge;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ralsadex.ff.component.utils.common.GsonUtils;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.webview.safe.SafeParamCipher;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class JsNotifier {

    /* Fields. */

    private final WeakReference<Activity> activityRef;

    private final WeakReference<WebView> webViewRef;

    /* Constructors. */

    public JsNotifier(Activity activity, WebView webView) {
        activityRef = new WeakReference<>(activity);
        webViewRef = new WeakReference<>(webView);
    }

    /* Public Methods. */

    // JAVA -> JS
    public void notifyLoginSuccess(String userJson) {
        Logger.debugLog("JavaCallJs")
                .append("onLoginSuccess: ")
                .appendSecureKeyValue("userJson", userJson)
                .print();

        // The activity is not used after this check; it only gates the call, so nothing runs once
        // the activity has been collected.
        Activity activity = activityRef.get();
        if(null == activity) {
            return;
        }

        WebView webView = webViewRef.get();
        if(null == webView) {
            return;
        }

        // Only userId and userName reach the page; if userJson fails to parse or gives null, an
        // empty object {} is still encrypted and sent.
        JSONObject object = new JSONObject();

        try {
            UserInfo userInfo = GsonUtils.fromJson(userJson, UserInfo.class);
            if(null != userInfo) {
                object.put("userId", userInfo.getUserId());
                object.put("userName", userInfo.getNickName());
            }
        } catch (Throwable e) {
            Logger.error("JavaCallJs", e.toString());
        }

        String result = object.toString();
        Logger.debugLog("JavaCallJs")
                .append("onLoginSuccess result: ")
                .appendSecureKeyValue("明文数据", result)
                .print();

        result = SafeParamCipher.getInstance().encrypt(result);
        Logger.debugLog("JavaCallJs")
                .append("onLoginSuccess result: ")
                .appendSecureKeyValue("密文数据", result)
                .print();

        // When encrypt gives an empty result, the page function is not called at all, rather than
        // being called with an empty argument.
        if (TextUtils.isEmpty(result)) {
            return;
        }

        // With a null callback, the script's return value is thrown away.
        webView.evaluateJavascript("javascript:onLoginSuccess(\"" + result + "\")", null);
    }

    public void notifyTokenRefreshed(String newToken) {
        Logger.debugLog("JavaCallJs")
                .append("onTokenRefreshed: ")
                .appendSecureKeyValue("token", newToken)
                .print();

        Activity activity = activityRef.get();
        if(null == activity) {
            return;
        }

        WebView webView = webViewRef.get();
        if(null == webView) {
            return;
        }

        // The token is sent on its own, not wrapped in JSON.
        String result = newToken;
        // 打印明文数据
        Logger.debugLog("JavaCallJs")
                .append("onTokenRefreshed result: ")
                .appendSecureKeyValue("明文数据", result)
                .print();

        result = SafeParamCipher.getInstance().encrypt(result);
        Logger.debugLog("JavaCallJs")
                .append("onTokenRefreshed result: ")
                .appendSecureKeyValue("密文数据", result)
                .print();
        if (TextUtils.isEmpty(result)) {
            return;
        }

        webView.evaluateJavascript("javascript:onTokenRefreshed(\"" + result + "\")", null);
    }

    public void notifyLogoutSuccess() {
        Logger.debugLog("JavaCallJs")
                .append("onLogoutSuccess")
                .print();

        Activity activity = activityRef.get();
        if(null == activity) {
            return;
        }

        WebView webView = webViewRef.get();
        if(null == webView) {
            return;
        }

        // There is no payload here, so no encryption or empty check applies.
        webView.evaluateJavascript("javascript:onLogoutSuccess()", null);
    }

    public void notifyNetworkChanged(boolean isConnected) {
        Logger.debugLog("JavaCallJs")
                .append("onNetworkConnectChanged: ")
                .appendSecureKeyValue("isConnected", isConnected)
                .print();

        Activity activity = activityRef.get();
        if(null == activity) {
            return;
        }

        WebView webView = webViewRef.get();
        if(null == webView) {
            return;
        }

        // The boolean becomes "true" or "false" before encryption, the same form
        // JsBridge.isNetworkConnected uses.
        String result = String.valueOf(isConnected);
        // 打印明文数据
        Logger.debugLog("JavaCallJs")
                .append("onNetworkConnectChanged isConnected: ")
                .appendSecureKeyValue("明文数据", result)
                .print();

        result = SafeParamCipher.getInstance().encrypt(result);
        Logger.debugLog("JavaCallJs")
                .append("onNetworkConnectChanged isConnected: ")
                .appendSecureKeyValue("密文数据", result)
                .print();

        if (TextUtils.isEmpty(result)) {
            return;
        }

        webView.evaluateJavascript("javascript:onNetworkConnectChanged(\"" + result + "\")", null);
    }

}
