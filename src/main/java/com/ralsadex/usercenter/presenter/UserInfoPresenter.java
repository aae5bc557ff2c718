/*
 * Fetches the profile of the user identified by username and token and hands it to a UserInfoView.
 * The request map carries only the client id, username and token, with no common parameters merged
 * in. On success the RegisterBean goes to the view. On failure the error code is first passed to
 * TokenInvalidManager, and then only the message reaches the view.
 */
package com.ralsadex.usercenter.presenter;

import com.ralsadex.tclloginsdk.ITclComLoginManager;
import com.ralsadex.usercenter.baseapi.base.BasePresenter;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.common.MainThreadCallback;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.http.tokeninvalid.TokenInvalidManager;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.view.UserInfoView;

import java.util.HashMap;
import java.util.Map;

public class UserInfoPresenter extends BasePresenter<UserInfoView> {

    private static final String TAG = "UserInfoPresent";

    public UserInfoPresenter(UserInfoView view) {
        setModel(view);
    }

    public void getUserInfo(String username, String token) {
        Map<String, Object> map = new HashMap<>();
        map.put("clientId", BaseUrls.getClientId());
        map.put("username", username);
        map.put("token", token);

        Logger.LogBuilder logBuilder = Logger.debugLog(TAG);
        logBuilder.append("getUserInfo: ");
        logBuilder.append("requestMap=");
        logBuilder.appendSecure(map);
        logBuilder.print();
        ITclComLoginManager.getTclAccountManager().getUserInfo(map, new MainThreadCallback<RegisterBean>() {
            @Override
            public void onSuccessMain(RegisterBean data) {
                Logger.debug(TAG, "getUserInfo onSuccess");

                // Without a view, the result is logged and discarded.
                if (model != null) {
                    model.getUserInfoSuccess(data);
                }
            }

            @Override
            public void onFailMain(String msg, int code, String content) {
                Logger.LogBuilder failLog = Logger.debugLog(TAG);
                failLog.append("getUserInfo onFail: ");
                failLog.appendKeyValue("code", code);
                failLog.appendKeyValue(", msg", msg);
                failLog.appendKeyValue(", content", content);
                failLog.print();
                // This is called before the null check on the view, so error-code handling happens
                // even when no view is attached; the code itself is never given to the view.
                TokenInvalidManager.getInstance().handleErrorCode(code);
                if (model != null) {
                    model.getUserInfoField(msg);
                }
            }
        });
    }

}
