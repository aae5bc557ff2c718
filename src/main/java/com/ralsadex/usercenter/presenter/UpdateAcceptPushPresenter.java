/*
 * Changes whether the signed-in user accepts push messages and reports the result to an
 * UpdateAcceptPushView. updateAcceptPush sends the client id, username, token and flag in a single
 * map to the account manager. On success its callback forwards the returned RegisterBean to the
 * view. On failure it first passes the error code to TokenInvalidManager and then gives the
 * message to the view.
 */
package com.ralsadex.usercenter.presenter;

import com.ralsadex.tclloginsdk.ITclComLoginManager;
import com.ralsadex.usercenter.baseapi.base.BasePresenter;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.common.MainThreadCallback;
import com.ralsadex.usercenter.baseapi.config.BaseUrls;
import com.ralsadex.usercenter.baseapi.http.tokeninvalid.TokenInvalidManager;
import com.ralsadex.usercenter.baseapi.model2.RegisterBean;
import com.ralsadex.usercenter.view.UpdateAcceptPushView;

import java.util.HashMap;
import java.util.Map;

public class UpdateAcceptPushPresenter extends BasePresenter<UpdateAcceptPushView> {

    private static final String TAG = "UpdateAcceptPushPresent";

    public UpdateAcceptPushPresenter(UpdateAcceptPushView view) {
        setModel(view);
    }

    public void updateAcceptPush(String username, String token, boolean acceptPush) {
        Map<String, Object> map = new HashMap<>();
        map.put("clientId", BaseUrls.getClientId());
        map.put("username", username);
        map.put("token", token);
        // The boolean is sent as the string "Y" for true and "N" for false. No common parameters
        // are merged and no empty values removed, so a null username or token stays in the map.
        map.put("acceptPush", acceptPush ? "Y" : "N");

        Logger.LogBuilder logBuilder = Logger.debugLog(TAG);
        logBuilder.append("updateAcceptPush: ");
        logBuilder.append("requestMap=");
        logBuilder.appendSecure(map);
        logBuilder.print();
        ITclComLoginManager.getTclAccountManager().updateAcceptPush(map, new MainThreadCallback<RegisterBean>() {
            @Override
            public void onSuccessMain(RegisterBean data) {
                Logger.debug(TAG, "updateAcceptPush onSuccess");
                if (model != null) {
                    model.onUpdateAcceptPushSuccess(data);
                }
            }

            @Override
            public void onFailMain(String msg, int code, String content) {
                Logger.LogBuilder failLog = Logger.debugLog(TAG);
                failLog.append("updateAcceptPush onFail: ");
                failLog.appendKeyValue("code", code);
                failLog.appendKeyValue(", msg", msg);
                failLog.appendKeyValue(", content", content);
                failLog.print();
                // This runs before and independently of the view check, so an error code is
                // handled even when no view is attached.
                TokenInvalidManager.getInstance().handleErrorCode(code);
                if (model != null) {
                    model.onUpdateAcceptPushFailure(msg);
                }
            }
        });
    }

}
