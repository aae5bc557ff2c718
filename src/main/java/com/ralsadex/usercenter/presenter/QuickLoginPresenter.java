/*
 * Handles login by emailed verification code through the login library's managers. sendVerifyCode
 * asks the common manager to send a code to an email username, and quickLogin submits that
 * username and the received code to the account manager. Each method builds a request map with
 * only the client id and a body map of fixed and common fields, strips empty values, logs both
 * maps through appendSecure, and reports the result through a MainThreadCallback. The isQuickLogin
 * flag is never sent to the server; it is only handed back to quickLoginSuccess.
 */
package com.ralsadex.usercenter.presenter;

import com.ralsadex.tclloginsdk.ITclComLoginManager;
import com.ralsadex.usercenter.baseapi.presenter.BasePresenter;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.common.MainThreadCallback;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.model.VertifyCodeBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.view.QuickLoginView;

import java.util.HashMap;
import java.util.Map;

/*NOTICE quick login presenter*/
public class QuickLoginPresenter extends BasePresenter<QuickLoginView> {
    private static final String TAG = "QuickLoginPresent";

    public QuickLoginPresenter(QuickLoginView model) {
        setModel(model);
    }

    /**
     * The email is sent as the username; source is passed through as given, and ageCheck is always
     * 1.
     */
    public void quickLogin(String email, String code, int source, boolean isQuickLogin) {
        Map<String, Object> request = new HashMap<>();
        request.put("clientId", BaseUrls.getClientId());
        Map<String, Object> params = new HashMap<>();
        params.put("username", email);
        params.put("code", code);
        // Sent as the string "2", the same value sendVerifyCode uses.
        params.put("sceneType", "2");

        params.put("countryAbbr", PlatformInfo.getInstance().countryCode());

        params.put("source", source);
        params.put("ageCheck", 1);
        // Common params are merged after the fixed keys, so a common key with the same name
        // replaces a value set above.
        params.putAll(CommonUtils.buildCommonParams());
        // Runs after the merge, so both fixed and common entries are checked.
        CommonUtils.removeEmptyValues(params);

        Logger.LogBuilder log = Logger.debugLog(TAG);
        log.append("quickLogin: ");
        log.append("requestMap=");
        log.appendSecure(request);
        log.append(", bodyMap=");
        log.appendSecure(params);
        log.print();

        ITclComLoginManager.getTclAccountManager().quickLogin(request, params, new MainThreadCallback<RegisterBean>() {
            @Override
            public void onSuccessMain(RegisterBean registerBean) {
                Logger.debug(TAG, "quickLogin onSuccess");
                if (model != null) {
                    // isQuickLogin is the caller's argument captured by the callback and passed
                    // back unchanged with the bean.
                    model.quickLoginSuccess(registerBean, isQuickLogin);
                }
            }

            @Override
            public void onFailMain(String msg, int code, String content) {
                Logger.LogBuilder log = Logger.debugLog(TAG);
                log.append("quickLogin onFail: ");
                log.appendKeyValue("code", code);
                log.appendKeyValue(", msg", msg);
                log.appendKeyValue(", content", content);
                log.print();

                // The content string is only logged; quickLoginFiled receives just the code and
                // message.
                if (model != null) {
                    model.quickLoginFiled(code, msg);
                }
            }
        });
    }

    /**
     * Requests a verification code for the given email and type, using the same sceneType "2" as
     * quickLogin. Unlike quickLogin, the body has no countryAbbr or source.
     */
    public void sendVerifyCode(String email, int type) {
        Map<String, Object> request = new HashMap<>();
        request.put("clientId", BaseUrls.getClientId());
        Map<String, Object> params = new HashMap<>();
        params.put("username", email);
        params.put("type", type);
        params.put("sceneType", "2");
        // brand is the fixed text "defaultbrand"; a common param named brand, merged next, would
        // replace it.
        params.put("brand", "defaultbrand");
        params.putAll(CommonUtils.buildCommonParams());
        CommonUtils.removeEmptyValues(params);

        Logger.LogBuilder log = Logger.debugLog(TAG);
        log.append("sendVerifyCode: ");
        log.append("requestMap=");
        log.appendSecure(request);
        log.append(", bodyMap=");
        log.appendSecure(params);
        log.print();

        // The code request goes through the common manager, while quickLogin goes through the
        // account manager.
        ITclComLoginManager.getTclCommonManager().sendVerifyCode(request, params, new MainThreadCallback<VertifyCodeBean>() {
            @Override
            public void onSuccessMain(VertifyCodeBean vertifyCodeBean) {
                Logger.debug(TAG, "sendVerifyCode onSuccess");
                if (model != null) {
                    model.sendVertifyCodeSuccess(vertifyCodeBean);
                }
            }

            @Override
            public void onFailMain(String msg, int code, String content) {
                Logger.LogBuilder log = Logger.debugLog(TAG);
                log.append("sendVerifyCode onFail: ");
                log.appendKeyValue("code", code);
                log.appendKeyValue(", msg", msg);
                log.appendKeyValue(", content", content);
                log.print();

                // Only the message reaches the view here; the code is logged but, unlike
                // quickLoginFiled, not passed on.
                if (model != null) {
                    model.sendVertifyCodeFiled(msg);
                }
            }
        });
    }
}
