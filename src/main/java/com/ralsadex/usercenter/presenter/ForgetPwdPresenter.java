/*
 * Runs a password reset by verification code through the login manager's account manager.
 * sendVerifyCode requests a code for an account, and resetPassword submits the account, an encoded
 * new password and a code. Both methods put clientId alone in a request map, and the call's fields
 * plus the common parameters in a body map. They filter empty values from the body and log both
 * maps through appendSecure. Each outcome goes to one view callback, skipped when no view is
 * attached.
 */
package com.ralsadex.usercenter.presenter;

import com.ralsadex.tclloginsdk.ITclComLoginManager;
import com.ralsadex.usercenter.baseapi.presenter2.BasePresenter;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.common.MainThreadCallback;
import com.ralsadex.usercenter.baseapi.common.PasswordEncoder;
import com.ralsadex.usercenter.model.FoegetPwdBean;
import com.ralsadex.usercenter.model.VertifyCodeBean;
import com.ralsadex.usercenter.view.ForgetPwdView;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdPresenter extends BasePresenter<ForgetPwdView> {
    public ForgetPwdPresenter(ForgetPwdView mvpInterFace){
        setModel(mvpInterFace);
    }

    /**
     * account is sent as "username", and brand is fixed to "defaultbrand".
     */
    public void sendVerifyCode(String account) {

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("clientId", BaseUrls.getClientId());

         //组装接口所需参数
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("username", account);
        bodyMap.put("brand", "defaultbrand");
        // isReturnLink is sent as 0 on every request from this method.
        bodyMap.put("isReturnLink", 0);
        // The common parameters are merged last, so any of them sharing a key with username, brand
        // or isReturnLink would replace that value.
        bodyMap.putAll(CommonUtils.buildCommonParams());
        CommonUtils.removeEmptyValues(bodyMap);

        Logger.LogBuilder logBuilder1 = Logger.debugLog("ForgetPwdPresent");
        logBuilder1.append2("sendVerifyCode: ");
        logBuilder1.append2("requestMap=").appendSecure(requestMap);
        logBuilder1.append2(", bodyMap=").appendSecure(bodyMap);
        logBuilder1.print();

        ITclComLoginManager.getTclAccountManager().quickForgetPwd(requestMap, bodyMap,new MainThreadCallback<VertifyCodeBean>() {
            @Override
            public void onSuccessMain(VertifyCodeBean result) {
                Logger.debug("ForgetPwdPresent","quickForgetPwd onSuccess");
                if (null != model) {
                    model.sendVertifyCodeSuccess(result);
                }
            }

            @Override
            public void onFailMain(String exceptionName, int errorCode, String errorMessage) {
                Logger.LogBuilder logBuilder = Logger.debugLog("ForgetPwdPresent");
                logBuilder.append2("quickForgetPwd onFail: ")
                        .appendKeyValue("code", errorCode)
                        .appendKeyValue(", msg", exceptionName)
                        .appendKeyValue(", content", errorMessage);
                logBuilder.print();
                if (null != model) {
                    // The failure callback hands the view only exceptionName; errorCode stays in
                    // the log.
                    model.sendVertifyCodeDataFiled(exceptionName);
                }
            }
        });
    }

    /**
     * The new password leaves this method only in the form PasswordEncoder.encode returns; the
     * plain value is never placed in either map.
     */
    public void resetPassword(String account, String newPwd, String vertifyCode) {
        Map<String,Object> requestMap = new HashMap<>();
        requestMap.put("clientId", BaseUrls.getClientId());

        //组装接口所需参数
        Map<String,Object> bodyMap = new HashMap<>();
        bodyMap.put("username", account);
        String password2 = PasswordEncoder.encode(newPwd);

        bodyMap.put("newPassword", password2);
        // vertifyCode is sent under the key "code".
        bodyMap.put("code", vertifyCode);
        bodyMap.putAll(CommonUtils.buildCommonParams());
        // removeEmptyValues runs after encoding, so it checks the encoded password rather than the
        // raw one.
        CommonUtils.removeEmptyValues(bodyMap);


        Logger.LogBuilder logBuilder1 = Logger.debugLog("ForgetPwdPresent");
        logBuilder1.append2("updatePwdByCode: ");
        logBuilder1.append2("requestMap=").appendSecure(requestMap);
        logBuilder1.append2(", bodyMap=").appendSecure(bodyMap);
        logBuilder1.print();

        ITclComLoginManager.getTclAccountManager().updatePwdByCode(requestMap, bodyMap,new MainThreadCallback<FoegetPwdBean>() {
            @Override
            public void onSuccessMain(FoegetPwdBean result) {
                Logger.debug("ForgetPwdPresent","updatePwdByCode onSuccess");
                if (null != model) {
                    model.forgetPwdSuccess(result);
                }
            }

            @Override
            public void onFailMain(String exceptionName, int errorCode, String errorMessage) {
                Logger.LogBuilder logBuilder = Logger.debugLog("ForgetPwdPresent");
                logBuilder.append2("updatePwdByCode onFail: ")
                        .appendKeyValue("code", errorCode)
                        .appendKeyValue(", msg", exceptionName)
                        .appendKeyValue(", content", errorMessage);
                logBuilder.print();
                if (null != model) {
                    // This failure callback passes errorCode as well as exceptionName, unlike the
                    // one in sendVerifyCode.
                    model.forgetPwdDataFiled(errorCode, exceptionName);
                }
            }
        });
    }
}
