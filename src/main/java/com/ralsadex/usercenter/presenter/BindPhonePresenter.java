/*
 * Drives phone binding in two calls to the login manager's account manager. sendVerifyCode
 * requests a code for a phone number, and bindPhone submits the number with a captcha. Each method
 * builds a request map of call parameters and a separate body map holding only the shared common
 * parameters. It logs both maps through appendSecure and sends them. Each success or failure leads
 * to one view callback, skipped when no view is attached.
 */
package com.ralsadex.usercenter.presenter;

import com.ralsadex.tclloginsdk.ITclComLoginManager;
import com.ralsadex.usercenter.baseapi.presenter2.BasePresenter;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.common.MainThreadCallback;
import com.ralsadex.usercenter.model.FoegetPwdBean;
import com.ralsadex.usercenter.model.VertifyCodeBean;
import com.ralsadex.usercenter.view.BindPhoneView;

import java.util.HashMap;
import java.util.Map;

public class BindPhonePresenter extends BasePresenter<BindPhoneView> {

    public BindPhonePresenter(BindPhoneView mvpInterFace) {
        setModel(mvpInterFace);
    }

    /**
     * accountType is sent under "type" and phoneNumber under "value"; brand is fixed to
     * "defaultbrand" for every request.
     */
    public void sendVerifyCode(String phoneNumber, int accountType, String username, String token) {

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("clientId", BaseUrls.getClientId());
        requestMap.put("type", accountType);
        requestMap.put("value", phoneNumber);
        requestMap.put("username", username);
        requestMap.put("brand", "defaultbrand");
        requestMap.put("token", token);
        // The body carries only the common parameters, and removeEmptyValues filters this map
        // alone; requestMap is not passed through it, so its entries are sent as built.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.putAll(CommonUtils.buildCommonParams());
        CommonUtils.removeEmptyValues(bodyMap);

        Logger.LogBuilder logBuilder = Logger.debugLog("BindPhonePresent");
        logBuilder.append2("applyBindNoCaptcha: ");
        // Both maps hold the token and phone number, and they are logged with appendSecure rather
        // than plain append2.
        logBuilder.append2("requestMap=").appendSecure(requestMap);
        logBuilder.append2(", bodyMap=").appendSecure(bodyMap);
        logBuilder.print();

        ITclComLoginManager.getTclAccountManager().applyBindNoCaptcha(requestMap, bodyMap, new MainThreadCallback<VertifyCodeBean>() {
            @Override
            public void onSuccessMain(VertifyCodeBean result) {
                Logger.debug("BindPhonePresent","applyBindNoCaptcha onSuccess");
                if (null != model) {
                    model.sendVertifyCodeSuccess(result);
                }
            }

            @Override
            public void onFailMain(String exceptionName, int errorCode, String errorMessage) {
                Logger.LogBuilder logBuilder = Logger.debugLog("BindPhonePresent");
                logBuilder.append2("applyBindNoCaptcha onFail: ")
                        .appendKeyValue("code", errorCode)
                        .appendKeyValue(", msg", exceptionName)
                        .appendKeyValue(", content", errorMessage);
                logBuilder.print();
                // On failure the view gets only exceptionName; errorCode and errorMessage appear
                // only in the log.
                if (null != model) {
                    model.sendVertifyCodeDataFiled(exceptionName);
                }
            }
        });
    }

    /**
     * phoneNumber is sent under the key "username" and the captcha under "validCode"; no account
     * type or brand goes into this request.
     */
    public void bindPhone(String phoneNumber, String captcha,String token) {

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("clientId", BaseUrls.getClientId());
        requestMap.put("username", phoneNumber);
        requestMap.put("validCode", captcha);
        requestMap.put("token", token);
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.putAll(CommonUtils.buildCommonParams());
        CommonUtils.removeEmptyValues(bodyMap);

        Logger.LogBuilder logBuilder = Logger.debugLog("BindPhonePresent");
        logBuilder.append2("bindInfo: ");
        logBuilder.append2("requestMap=").appendSecure(requestMap);
        logBuilder.append2(", bodyMap=").appendSecure(bodyMap);
        logBuilder.print();

        ITclComLoginManager.getTclAccountManager().bindInfo(requestMap, bodyMap, new MainThreadCallback<FoegetPwdBean>() {
            @Override
            public void onSuccessMain(FoegetPwdBean result) {
                Logger.debug("BindPhonePresent","bindInfo onSuccess");
                if (null != model) {
                    model.bindPhoneSuccess(result);
                }
            }

            @Override
            public void onFailMain(String exceptionName, int errorCode, String errorMessage) {
                Logger.LogBuilder logBuilder = Logger.debugLog("BindPhonePresent");
                logBuilder.append2("bindInfo onFail: ")
                        .appendKeyValue("code", errorCode)
                        .appendKeyValue(", msg", exceptionName)
                        .appendKeyValue(", content", errorMessage);
                logBuilder.print();
                if (null != model) {
                    // Unlike the failure path of sendVerifyCode, this one passes errorCode to the
                    // view along with exceptionName.
                    model.bindPhoneFiled(errorCode, exceptionName);
                }
            }
        });
    }

}
