/*
 * Logs a user in with an access token obtained from another platform and reports the result to a
 * ThirdLoginByAccessTokenView. Unlike the requests in RegisterPresenter, everything goes into a
 * single parameter map. It holds the app id, the token, device type, country, source, and fixed
 * platform and flow values. The common parameters are then merged in and empty entries pruned. The
 * login manager's callback forwards the success data, or the failure code and message, to the view
 * held by setModel.
 */
package com.ralsadex.usercenter.presenter;

import com.ralsadex.tclloginsdk.ITclComLoginManager;
import com.ralsadex.usercenter.baseapi.base.BasePresenter;
import com.ralsadex.usercenter.baseapi.common.CommonUtils;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.common.MainThreadCallback;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.model2.ThirdLoginBean;
import com.ralsadex.usercenter.platforminfo.PlatformInfo;
import com.ralsadex.usercenter.view.ThirdLoginByAccessTokenView;

import java.util.HashMap;
import java.util.Map;

public class ThirdLoginByAccessTokenPresenter extends BasePresenter<ThirdLoginByAccessTokenView> {

    private static final String TAG = "ThirdLoginByAccessTokenPresent";

    public ThirdLoginByAccessTokenPresenter(ThirdLoginByAccessTokenView view) {
        setModel(view);
    }

    public void thirdLoginByAccessToken(String accessToken, int source) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", BaseUrls.getClientId());
        // platformId and flowTag are fixed numbers sent with every call; accessToken is passed
        // through unchanged.
        map.put("platformId", 6);
        map.put("accessToken", accessToken);
        map.put("deviceType", PlatformInfo.getInstance().clientType());
        map.put("flowTag", 123);
        map.put("countryAbbr", PlatformInfo.getInstance().countryCode());
        map.put("source", source);

        // putAll runs after the own keys, so a common parameter sharing a key with one above
        // overrides it; the pruning then applies to the whole map, accessToken included.
        map.putAll(CommonUtils.buildCommonParams());
        CommonUtils.removeEmptyValues(map);

        Logger.LogBuilder logBuilder = Logger.debugLog(TAG);
        logBuilder.append("thirdLoginByAccessToken: ");
        logBuilder.append("requestMap=");
        logBuilder.appendSecure(map);
        logBuilder.print();
        ITclComLoginManager.getTclAccountManager().thirdLoginByAccessToken(map, new MainThreadCallback<ThirdLoginBean>() {
            @Override
            public void onSuccessMain(ThirdLoginBean data) {
                Logger.debug(TAG, "thirdLoginByAccessToken onSuccess");
                // When no view is attached, the result is only logged.
                if (model != null) {
                    model.thirdLoginByAccessTokenSuccess(data);
                }
            }

            @Override
            public void onFailMain(String msg, int code, String content) {
                Logger.LogBuilder failLog = Logger.debugLog(TAG);
                failLog.append("thirdLoginByAccessToken onFail: ");
                failLog.appendKeyValue("code", code);
                failLog.appendKeyValue(", msg", msg);
                failLog.appendKeyValue(", content", content);
                failLog.print();
                if (model != null) {
                    // The view receives the numeric code as well as the message.
                    model.thirdLoginByAccessTokenFiled(code, msg);
                }
            }
        });
    }

}
