/*
 * Sends the account requests behind registration: a verification code, quick registration and
 * password login, each through the login manager, with results delivered to the RegisterView
 * stored by setModel. Every request method follows the same order: a query map holding the client
 * id, then a body map of request fields. The shared common parameters are merged in and pruned by
 * CommonUtils.removeEmptyValues, and a log line is written. Last comes the call whose
 * MainThreadCallback forwards success or failure to the view. The methods share no state besides
 * the view field.
 */
package com.ralsadex.usercenter.presenter;

import android.text.TextUtils;

import com.ralsadex.tclloginsdk.ITclComLoginManager;
import com.ralsadex.usercenter.baseapi.base.BasePresenter;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.PasswordEncoder;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.common.MainThreadCallback;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.config.PathConstants;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.model.VertifyCodeBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.view.RegisterView;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter extends BasePresenter<RegisterView> {

    private static final String TAG = "RegisterPresent";

    public RegisterPresenter(RegisterView view) {
        setModel(view);
    }

    /**
     * type is forwarded unchanged, while sceneType and brand are fixed strings sent with every
     * code request.
     */
    public void sendVerifyCode(String username, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("clientId", BaseUrls.getClientId());

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("username", username);
        bodyMap.put("type", type);
        bodyMap.put("sceneType", "1");
        bodyMap.put("brand", "defaultbrand");

        // Merging after the own fields means a common parameter with the same key replaces the
        // value set above, and the pruning that follows also covers the merged entries.
        bodyMap.putAll(CommonUtils.buildCommonParams());
        CommonUtils.removeEmptyValues(bodyMap);

        Logger.LogBuilder logBuilder = Logger.debugLog(TAG);
        logBuilder.append("sendVerifyCode: ");
        logBuilder.append("requestMap=");
        logBuilder.appendSecure(map);
        logBuilder.append(", bodyMap=");
        logBuilder.appendSecure(bodyMap);
        logBuilder.print();
        ITclComLoginManager.getTclCommonManager().sendVerifyCode(map, bodyMap, new MainThreadCallback<VertifyCodeBean>() {
            @Override
            public void onSuccessMain(VertifyCodeBean data) {
                Logger.debug(TAG, "sendVerifyCode onSuccess");
                // When no view is set, the result is logged and then dropped.
                if (model != null) {
                    model.sendVertifyCodeSuccess(data);
                }
            }

            @Override
            public void onFailMain(String msg, int code, String content) {
                Logger.LogBuilder failLog = Logger.debugLog(TAG);
                failLog.append("sendVerifyCode onFail: ");
                failLog.appendKeyValue("code", code);
                failLog.appendKeyValue(", msg", msg);
                failLog.appendKeyValue(", content", content);
                failLog.print();
                if (model != null) {
                    // Only the message reaches the view; code and content go to the log alone.
                    model.sendVertifyCodeDataFiled(msg);
                }
            }
        });
    }

    public void quickRegister(String username, String password, String code, int type, int source) {
        Map<String, Object> map = new HashMap<>();
        map.put("clientId", BaseUrls.getClientId());

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("username", username);
        // Here the password goes through PasswordEncoder.encode, whereas login places its password
        // argument into the body as it was passed in.
        bodyMap.put("password", PasswordEncoder.encode(password));
        bodyMap.put("type", type);
        bodyMap.put("code", code);
        // The nickname is derived from the username by buildNickName and may be an empty string.
        bodyMap.put("nickname", buildNickName(username));
        bodyMap.put("brand", "defaultbrand");
        bodyMap.put("sceneType", "1");
        bodyMap.put("countryAbbr", PlatformInfo.getInstance().countryCode());
        bodyMap.put("source", source);

        // ageCheck is always sent as 1, independent of any argument.
        bodyMap.put("ageCheck", 1);
        bodyMap.putAll(CommonUtils.buildCommonParams());
        CommonUtils.removeEmptyValues(bodyMap);

        Logger.LogBuilder logBuilder = Logger.debugLog(TAG);
        logBuilder.append("quickRegister: ");
        logBuilder.append("requestMap=");
        logBuilder.appendSecure(map);
        logBuilder.append(", bodyMap=");
        logBuilder.appendSecure(bodyMap);
        logBuilder.print();
        ITclComLoginManager.getTclAccountManager().quickRegister(map, bodyMap, new MainThreadCallback<RegisterBean>() {
            @Override
            public void onSuccessMain(RegisterBean data) {
                Logger.debug(TAG, "quickRegister onSuccess");
                if (model != null) {
                    // The returned RegisterBean is passed to the view unchanged.
                    model.registerSuccess(data);
                }
            }

            @Override
            public void onFailMain(String msg, int code, String content) {
                Logger.LogBuilder failLog = Logger.debugLog(TAG);
                failLog.append("quickRegister onFail: ");
                failLog.appendKeyValue("code", code);
                failLog.appendKeyValue(", msg", msg);
                failLog.appendKeyValue(", content", content);
                failLog.print();
                if (model != null) {
                    // Unlike the verification-code failure, a registration failure hands both the
                    // numeric code and the message to the view.
                    model.registerDataFiled(code, msg);
                }
            }
        });
    }

    /**
     * Builds a nickname from the username: the part before the last "@" for e-mails,
     * or a masked phone number; empty otherwise.
     */
    private String buildNickName(String username) {
        String nickName = "";
        // The e-mail branch is tested first, so a username containing both "@" and the country
        // code is treated as an e-mail.
        if (!TextUtils.isEmpty(username) && username.contains("@")) {
            int index = username.lastIndexOf("@");
            // lastIndexOf keeps any earlier "@" in the nickname: "a@b@host" yields "a@b", and a
            // leading "@" yields an empty nickname.
            nickName = username.substring(0, index);
            Logger.LogBuilder logBuilder = Logger.debugLog(TAG);
            logBuilder.append("email NickName = ");
            logBuilder.encrypt(nickName);
            logBuilder.print();
        } else if (!TextUtils.isEmpty(username) && username.contains(PathConstants.indiaCountryCode)) {
            int length = username.length();
            // Usernames of 10 characters or fewer are not masked and give an empty nickname.
            if (length > 10) {
                // The head keeps all but the last 8 characters and the tail the last 4, so the
                // four characters before the tail become "****" and the length is unchanged:
                // "AB1234567890" (12 chars) gives "AB12" + "****" + "7890".
                String head = username.substring(0, length - 8);
                String tail = username.substring(length - 4);
                nickName = head + "****" + tail;
                Logger.LogBuilder logBuilder = Logger.debugLog(TAG);
                logBuilder.append("phone NickName = ");
                logBuilder.encrypt(nickName);
                logBuilder.print();
            }
        }
        return nickName;
    }

    /**
     * autoLogin is not sent to the server; it is only handed back to the view together with the
     * login result.
     */
    public void login(String username, String password, int source, boolean autoLogin) {
        Map<String, Object> map = new HashMap<>();
        map.put("clientId", BaseUrls.getClientId());

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("username", username);
        bodyMap.put("password", password);
        // channel and captchaRule are fixed values sent with every login request.
        bodyMap.put("channel", "tv");
        bodyMap.put("captchaRule", 2);

        bodyMap.put("countryAbbr", PlatformInfo.getInstance().countryCode());
        bodyMap.put("source", source);

        bodyMap.putAll(CommonUtils.buildCommonParams());
        CommonUtils.removeEmptyValues(bodyMap);

        Logger.LogBuilder logBuilder = Logger.debugLog(TAG);
        logBuilder.append("login: ");
        logBuilder.append("requestMap=");
        logBuilder.appendSecure(map);
        logBuilder.append(", bodyMap=");
        logBuilder.appendSecure(bodyMap);
        logBuilder.print();
        ITclComLoginManager.getTclAccountManager().login(map, bodyMap, new MainThreadCallback<RegisterBean>() {
            @Override
            public void onSuccessMain(RegisterBean data) {
                Logger.debug(TAG, "login onSuccess");
                if (model != null) {
                    model.loginSuccess(data, autoLogin);
                }
            }

            @Override
            public void onFailMain(String msg, int code, String content) {
                Logger.LogBuilder failLog = Logger.debugLog(TAG);
                failLog.append("login onFail: ");
                failLog.appendKeyValue("code", code);
                failLog.appendKeyValue(", msg", msg);
                failLog.appendKeyValue(", content", content);
                failLog.print();
                if (model != null) {
                    // As with the code request, only the message reaches the view on failure.
                    model.loginFiled(msg);
                }
            }
        });
    }

}
