/*
 * Asks the account service for the state of a QR code login through checkQRCodeAutor and forwards
 * the answer to the view. checkQRLogin splits its input into two maps: a request map holding just
 * clientId, and a body map holding code, source and the common parameters. It filters empty values
 * from the body only, logs both maps and makes the call. On success the view gets the result with
 * the checked code; on failure it gets errorCode and exceptionName.
 */
package com.ralsadex.usercenter.presenter;

import com.ralsadex.tclloginsdk.ITclComLoginManager;
import com.ralsadex.usercenter.baseapi.presenter2.BasePresenter;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.common.MainThreadCallback;
import com.ralsadex.usercenter.model.CheckQRStateBean;
import com.ralsadex.usercenter.view.CheckQRLoginView;

import java.util.HashMap;
import java.util.Map;

public class CheckQRLoginPresenter extends BasePresenter<CheckQRLoginView>  {
    public CheckQRLoginPresenter(CheckQRLoginView mvpInterFace){
        setModel(mvpInterFace);
    }


    public void checkQRLogin(final String code,int source) {
        Logger.LogBuilder logBuilder = Logger.debugLog("CheckScanQRStatePresent");
        // The code is logged through encrypt rather than as plain text.
        logBuilder.append2("checkLogin code: ").encrypt(code);
        logBuilder.print();

        //组装接口所需参数
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("clientId", BaseUrls.getClientId());

        //组装接口所需参数
        Map<String, Object> bodyMap = new HashMap<>();
        // code and source are put before putAll, so a common parameter sharing either key would
        // overwrite it in bodyMap.
        bodyMap.put("code", code);
        bodyMap.put("source",source);
        bodyMap.putAll(CommonUtils.buildCommonParams());
        // Only bodyMap is filtered; requestMap is sent exactly as built, holding clientId alone.
        CommonUtils.removeEmptyValues(bodyMap);

        Logger.LogBuilder logBuilder1 = Logger.debugLog("CheckScanQRStatePresent");
        logBuilder1.append2("checkQRCodeAutor: ");
        logBuilder1.append2("requestMap=").appendSecure(requestMap);
        logBuilder1.append2(", bodyMap=").appendSecure(bodyMap);
        logBuilder1.print();

        /*
        调用接口
         */
        ITclComLoginManager.getTclAccountManager().checkQRCodeAutor(requestMap, bodyMap,new MainThreadCallback<CheckQRStateBean>() {

            @Override
            public void onSuccessMain(CheckQRStateBean result) {
                Logger.debug("CheckScanQRStatePresent","checkQRCodeAutor onSuccess");
                if (null != model) {
                    // The captured final code goes back to the view alongside the result.
                    model.checkLoginSuccess(result,code);
                }
            }

            @Override
            public void onFailMain(String exceptionName, int errorCode, String errorMessage) {
                Logger.LogBuilder logBuilder2 = Logger.debugLog("CheckScanQRStatePresent");
                logBuilder2.append2("checkQRCodeAutor onFail: ")
                        .appendKeyValue("code", errorCode)
                        .appendKeyValue(", msg", exceptionName)
                        .appendKeyValue(", content", errorMessage);
                logBuilder2.print();
                if (null != model) {
                    // errorMessage is logged but not passed on; the view gets the code and
                    // exception name.
                    model.checkLoginFiled(errorCode, exceptionName);
                }
            }
        });
    }
}
