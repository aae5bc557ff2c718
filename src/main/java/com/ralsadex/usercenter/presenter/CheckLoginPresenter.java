/*
 * Checks a code with the common manager's checkInvertCode call and hands the result to the view,
 * together with the code that was checked. checkLogin puts clientId, code, source and the common
 * parameters into a single map. It strips empty values from that map, logs it and issues the call.
 * Success and failure each lead to one view callback when a view is attached.
 */
package com.ralsadex.usercenter.presenter;

import com.ralsadex.tclloginsdk.ITclComLoginManager;
import com.ralsadex.usercenter.baseapi.presenter2.BasePresenter;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.common.MainThreadCallback;
import com.ralsadex.usercenter.model.CheckPCCodeBean;
import com.ralsadex.usercenter.view.CheckLoginView;

import java.util.HashMap;
import java.util.Map;

public class CheckLoginPresenter extends BasePresenter<CheckLoginView>  {
    public CheckLoginPresenter(CheckLoginView mvpInterFace){
        setModel(mvpInterFace);
    }


    /**
     * code is final because the anonymous callback below captures it and passes it back through
     * checkLoginSuccess.
     */
    public void checkLogin(final String code,int source) {
        Logger.debug("CheckLoginPresent","checkLogin code="+code);

        //组装接口所需参数
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("clientId", BaseUrls.getClientId());
        requestMap.put("code", code);
        requestMap.put("source",source);
        // Common parameters are merged after the call-specific keys, so a common parameter with
        // the same name would replace clientId, code or source in the map.
        requestMap.putAll(CommonUtils.buildCommonParams());
        // removeEmptyValues runs on the merged map, so it filters the call-specific keys as well
        // as the common ones.
        CommonUtils.removeEmptyValues(requestMap);
        Logger.LogBuilder logBuilder = Logger.debugLog("CheckLoginPresent");
        logBuilder.append2("checkInvertCode: ");
        logBuilder.append2("requestMap=").appendSecure(requestMap);
        logBuilder.print();

        /*
        调用接口
         */
        ITclComLoginManager.getTclCommonManager().checkInvertCode(requestMap, new MainThreadCallback<CheckPCCodeBean>() {

            @Override
            public void onSuccessMain(CheckPCCodeBean result) {
                Logger.debug("CheckLoginPresent","checkInvertCode onSuccess");
                if (null != model) {
                    model.checkLoginSuccess(result,code);
                }
            }

            @Override
            public void onFailMain(String exceptionName, int errorCode, String errorMessage) {
                Logger.LogBuilder logBuilder = Logger.debugLog("CheckLoginPresent");
                logBuilder.append2("checkInvertCode onFail: ")
                        .appendKeyValue("code", errorCode)
                        .appendKeyValue(", msg", exceptionName)
                        .appendKeyValue(", content", errorMessage);
                logBuilder.print();
                if (null != model) {
                    // The view receives errorCode and exceptionName; errorMessage stays in the log
                    // only.
                    model.checkLoginFiled(errorCode, exceptionName);
                }
            }
        });
    }
}
