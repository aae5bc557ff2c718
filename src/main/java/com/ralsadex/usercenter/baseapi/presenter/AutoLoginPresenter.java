/*
 * Asks the login SDK to refresh a session from a stored refresh token and username, then reports
 * the outcome to the attached AutoLoginView. autoRefreshToken builds a request map holding the
 * client id and a body map holding the credentials, country code and common parameters. It logs
 * both maps, then passes them with a callback that forwards success or failure to the view if it
 * is still attached.
 */
package com.ralsadex.usercenter.baseapi.presenter;

import com.ralsadex.tclloginsdk.ITclComLoginManager;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.common.MainThreadCallback;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.baseapi.view.AutoLoginView;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;

import java.util.HashMap;
import java.util.Map;

public class AutoLoginPresenter extends BasePresenter<AutoLoginView> {

    public AutoLoginPresenter(AutoLoginView view) {
        setView(view);
    }

    public void autoRefreshToken(String refreshToken, String username) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("clientId", BaseUrls.getClientId());

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("username", username);
        bodyMap.put("refreshToken", refreshToken);
        bodyMap.put("countryAbbr", PlatformInfo.getInstance().countryCode());
        // Common parameters are added last, so on a key clash they overwrite username,
        // refreshToken or countryAbbr.
        bodyMap.putAll(CommonUtils.buildCommonParams());
        CommonUtils.removeEmptyValues(bodyMap);

        Logger.LogBuilder lb = Logger.debugLog("AutoLoginPresent");
        lb.append("refreshToken: ");
        lb.append("requestMap=");
        // Both maps are logged through appendSecure; the body holds the refresh token.
        lb.appendSecure(requestMap);
        lb.append(", bodyMap=");
        lb.appendSecure(bodyMap);
        lb.print();

        ITclComLoginManager.getTclAccountManager().refreshToken(requestMap, bodyMap, new MainThreadCallback<RegisterBean>() {

            @Override
            public void onSuccessMain(RegisterBean result) {
                Logger.debug("AutoLoginPresent", "refreshToken onSuccess");
                // view is null after detachView, and in that case the result is dropped.
                if (view != null) {
                    view.onLoginSuccess(result);
                }
            }

            @Override
            public void onFailMain(String msg, int code, String content) {
                Logger.LogBuilder failLog = Logger.debugLog("AutoLoginPresent");
                failLog.append("refreshToken onFail: ");
                failLog.appendKeyValue("msg", msg);
                failLog.appendKeyValue(", code", code);
                failLog.appendKeyValue(", content", content);
                failLog.print();
                if (view != null) {
                    // The argument order flips here: the callback receives msg and then code,
                    // while the view receives code and then msg.
                    view.onLoginFail(code, msg);
                }
            }
        });
    }
}
