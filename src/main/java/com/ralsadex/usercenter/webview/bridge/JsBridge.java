/*
 * Exposes methods that page JavaScript in a WebView calls to read device, network and user data,
 * and to start login, third-party apps and BI reports. Every value going out is built as a plain
 * string, logged, and then passed through the SafeParamCipher singleton's encrypt before it is
 * returned. Every argument coming in is passed through decrypt first and then parsed with
 * GsonUtils. The activity is held weakly, so each method that needs a Context returns early, with
 * null or nothing, once the activity is gone. User data always comes from
 * UserInfoStore.readCurrentUser on the application context.
 */
package com.ralsadex.usercenter.webview.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import bi.com.tcl.bi.DataReport;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.ff.component.utils.common.GsonUtils;
import com.ralsadex.ff.component.utils.common.NetworkUtils;
import com.ralsadex.usercenter.background.services.session.UserInfoStore;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;
import com.ralsadex.usercenter.baseapi.util.launchthirdapp.ActionUrlBean;
import com.ralsadex.usercenter.baseapi.util.launchthirdapp.ThirdAppLauncher;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.webview.bean.LoginExtraBean;
import com.ralsadex.usercenter.webview.safe.SafeParamCipher;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class JsBridge {

    /* Fields. */

    private final WeakReference<Activity> activityRef;

    /* Constructors. */

    public JsBridge(Activity activity, WebView webView) {
        // The reference is weak, so the bridge does not keep the activity alive; every caller of
        // get() must handle null.
        activityRef = new WeakReference<>(activity);
        new WeakReference<>(webView);
    }

    /* Javascript Interface Methods - Device */

    /**
     * JS 调用 Android 获取平台信息
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        Logger.debugLog("JsCallJava")
                .append("getDeviceInfo")
                .print();

        // All puts share one try block, so if a getter throws, keys added before it stay and later
        // keys are missing; that partial object is still encrypted and returned.
        JSONObject object = new JSONObject();

        try {
            object.put("countryCode", PlatformInfo.getInstance().countryCode());
            object.put("clientType", PlatformInfo.getInstance().clientType());
            object.put("customerCode", PlatformInfo.getInstance().customerCode());
            object.put("brand", PlatformInfo.getInstance().brand());
            object.put("language", PlatformInfo.getInstance().language());
            object.put("languageTag", PlatformInfo.getInstance().languageTag());
            object.put("dunm", PlatformInfo.getInstance().dnum());
            object.put("dnum", PlatformInfo.getInstance().dnum());
            object.put("sn", PlatformInfo.getInstance().sn());
            object.put("appVersionCode", PlatformInfo.getInstance().appVersionCode());
            object.put("appVersionName", PlatformInfo.getInstance().appVersionName());
            object.put("modelName", PlatformInfo.getInstance().modelName());
        } catch (Throwable e) {
            Logger.error("JsCallJava", e.toString());
        }

        String result = object.toString();
        // 打印明文数据
        Logger.debugLog("JsCallJava")
                .append("getDeviceInfo result: ")
                .appendSecureKeyValue("明文数据", result)
                .print();

        // The page receives the output of encrypt, never the raw JSON.
        result = SafeParamCipher.getInstance().encrypt(result);
        Logger.debugLog("JsCallJava")
                .append("getDeviceInfo result: ")
                .appendSecureKeyValue("密文数据", result)
                .print();

        return result;
    }

    /**
     * JS 调用 Android 获取 none 值
     */
    @JavascriptInterface
    public String getNone() {
        Logger.debugLog("JsCallJava")
                .append("getNone")
                .print();

        // This seed is returned as SafeParamCipher gives it, without a pass through encrypt,
        // unlike the other getters.
        String result = SafeParamCipher.getInstance().getSeed();
        Logger.debugLog("JsCallJava")
                .append("getNone: ")
                .appendSecureKeyValue("none", result)
                .print();

        return result;
    }

    /* Javascript Interface Methods - Network */

    /**
     * JS 调用 Android 获取网络连接状态
     */
    @JavascriptInterface
    public String isNetworkConnected() {
        Logger.debugLog("JsCallJava")
                .append("isNetworkConnected")
                .print();

        // Connectivity becomes the string "true" or "false" before it is encrypted.
        String result = String.valueOf(NetworkUtils.isConnected());
        // 打印明文数据
        Logger.debugLog("JsCallJava")
                .append("isNetworkConnected: ")
                .appendSecureKeyValue("明文数据", result)
                .print();

        result = SafeParamCipher.getInstance().encrypt(result);

        Logger.debugLog("JsCallJava")
                .append("isNetworkConnected: ")
                .appendSecureKeyValue("密文数据", result)
                .print();

        return result;
    }

    /* Javascript Interface Methods - User */

    /**
     * JS 调用 Android 获取用户id
     */
    @JavascriptInterface
    public String getUserId() {
        Logger.debugLog("JsCallJava")
                .append("getUserId")
                .print();

        Context context = this.activityRef.get();
        // A collected activity gives JavaScript null instead of an encrypted value.
        if (context == null) {
            return null;
        }

        UserInfo userInfo = UserInfoStore.readCurrentUser(context.getApplicationContext());
        // No stored current user also gives null, the same result as a collected activity.
        if(null == userInfo) {
            return null;
        }

        String result = userInfo.getUserId();
        // 打印明文数据
        Logger.debugLog("JsCallJava")
                .append("getUserId result: ")
                .appendSecureKeyValue("明文数据", result)
                .print();

        result = SafeParamCipher.getInstance().encrypt(result);
        Logger.debugLog("JsCallJava")
                .append("getUserId result: ")
                .appendSecureKeyValue("密文数据", result)
                .print();

        return result;
    }

    /**
     * JS 调用 Android 获取用户详情
     */
    @JavascriptInterface
    public String getUserDetail() {
        Logger.debugLog("JsCallJava")
                .append("getUserDetail")
                .print();

        Context context = this.activityRef.get();
        if (null == context) {
            return null;
        }

        UserInfo userInfo = UserInfoStore.readCurrentUser(context.getApplicationContext());
        if(null == userInfo) {
            return null;
        }

        // Keys map UserInfo fields to page names: nickName becomes userName and accessToken
        // becomes token.
        JSONObject object =  new JSONObject();

        // As in getDeviceInfo, a getter that throws leaves a partial object that is still
        // encrypted and returned.
        try {
            object.put("userId", userInfo.getUserId());
            object.put("userName", userInfo.getNickName());
            object.put("avatar", userInfo.getAvatar());
            object.put("token", userInfo.getAccessToken());
            object.put("email", userInfo.getEmail());
            object.put("phone", userInfo.getPhone());
        } catch (Throwable e) {
            Logger.error("JsCallJava", e.toString());
        }

        String result = object.toString();
        // 打印明文数据
        Logger.debugLog("JsCallJava")
                .append("getUserDetail result: ")
                .appendSecureKeyValue("明文数据", result)
                .print();

        result = SafeParamCipher.getInstance().encrypt(result);
        Logger.debugLog("JsCallJava")
                .append("getUserDetail result: ")
                .appendSecureKeyValue("密文数据", result)
                .print();

        return result;
    }

    /**
     * JS 调用 Android 拉起登录
     */
    @JavascriptInterface
    public void login() {
        Logger.debugLog("JsCallJava")
                .append("login")
                .print();

        Context context = this.activityRef.get();
        if(null == context) {
            return;
        }

        UserInfo userInfo = UserInfoStore.readCurrentUser(context.getApplicationContext());
        // A login state of exactly "1" counts as already logged in, and nothing is launched; any
        // other state, or no stored user, goes on to the launch.
        if (null != userInfo && "1".equals(userInfo.getLoginState())) {
            return;
        }

        try {
            // The intent names only an action, so the system picks the activity that handles it; a
            // failure such as no matching activity is caught and only logged.
            Intent intent = new Intent();
            intent.setAction("com.ralsadex.usercenter.activity.WelActivity");
            intent.setFlags(268435456);
            intent.putExtra("noShowUserCenter", true);
            context.startActivity(intent);
        } catch (Throwable e) {
            Logger.error("JsCallJava", e.toString());
        }
    }


    /**
     * JS 调用 Android 拉起登录
     */
    @JavascriptInterface
    public void login(String extra) {
        Logger.debugLog("JsCallJava")
                .append("login: ")
                .appendSecureKeyValue("密文数据", extra)
                .print();

        String result = extra;
        // Decryption runs before the activity and login checks, so it happens even when no login
        // follows.
        result = SafeParamCipher.getInstance().decrypt(result);
        Logger.debugLog("JsCallJava")
                .append("login: ")
                .appendSecureKeyValue("明文数据", result)
                .print();

        Context context = this.activityRef.get();
        if(null == context) {
            return;
        }

        UserInfo userInfo = UserInfoStore.readCurrentUser(context.getApplicationContext());
        if (null != userInfo && "1".equals(userInfo.getLoginState())) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("com.ralsadex.usercenter.activity.WelActivity");
        intent.setFlags(268435456);
        intent.putExtra("noShowUserCenter", true);

        // sourceId is added only when the decrypted text is non-null and parses to a bean. For
        // example, decrypted {"sourceId":5} adds the extra sourceId=5. A parse failure is logged
        // and the login still starts without sourceId.
        if(null != result) {
            try {
                LoginExtraBean loginExtra = GsonUtils.fromJson(result, LoginExtraBean.class);
                if(null != loginExtra) {
                    intent.putExtra("sourceId", loginExtra.getSourceId());
                }
            } catch (Throwable e) {
                Logger.error("JsCallJava", e.toString());
            }
        }

        // The launch has its own try, separate from the extra parsing, so a bad extra never stops
        // the launch; a failed launch is only logged.
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            Logger.error("JsCallJava", e.toString());
        }
    }

    /* Javascript Interface Methods - Others */

    /**
     * JS 调用 Android 拉起第三方组件
     */
    @JavascriptInterface
    public void openApp(String extra) {
        Logger.debugLog("JsCallJava")
                .append("openApp: ")
                .appendSecureKeyValue("密文数据", extra)
                .print();

        String result = extra;
        result = SafeParamCipher.getInstance().decrypt(result);
        Logger.debugLog("JsCallJava")
                .append("openApp: ")
                .appendSecureKeyValue("明文数据", result)
                .print();


        Context context = this.activityRef.get();
        if(null == context) {
            return;
        }

        // Null or empty decrypted text ends the call; the context check comes first.
        if (TextUtils.isEmpty(result)) {
            return;
        }

        try {
            // A failure in parsing the action JSON or in ThirdAppLauncher.startWithAction is
            // caught and logged, so page script gets no sign of the error.
            ActionUrlBean bean = GsonUtils.fromJson(result, ActionUrlBean.class);
            new ThirdAppLauncher(context).startWithAction(bean);
        } catch (Throwable e) {
            Logger.error("JsCallJava", e.toString());
        }

    }

    /**
     * JS 调用 Android 进行BI数据上报
     */
    @JavascriptInterface
    public void reportBI(String extra) {
        Logger.debugLog("JsCallJava")
                .append("reportBI: ")
                .appendSecureKeyValue("密文数据", extra)
                .print();

        String result = extra;
        result = SafeParamCipher.getInstance().decrypt(result);
        Logger.debugLog("JsCallJava")
                .append("reportBI: ")
                .appendSecureKeyValue("明文数据", result)
                .print();


        Context context = this.activityRef.get();
        if(null == context) {
            return;
        }

        if (TextUtils.isEmpty(result)) {
            return;
        }

        try {
            // The decrypted text is parsed as a JSON object into a String-to-String map; the
            // anonymous TypeToken subclass keeps the generic type that a plain class literal
            // cannot carry.
            HashMap<String, String> map =  GsonUtils.fromJson(result, new TypeToken<HashMap<String, String>>(){}.getType());
            Logger.debugLog("JsCallJava")
                    .append("reportBI HashMap: ")
                    .appendMap(map)
                    .print();

            // The map goes to DataReport.custReport as parsed; a payload that fails to parse is
            // caught below, and nothing is reported.
            DataReport.custReport(map);
        } catch (Throwable e) {
            Logger.error("JsCallJava", e.toString());
        }

    }

}
