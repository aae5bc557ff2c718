/*
 * Receives a loaded UserInfo, turns it into JSON with Gson and passes it to the listener that
 * AccountManager holds for the app id given at construction. Each instance delivers one result,
 * because the id is cleared afterwards.
 */
package com.ralsadex.usercenter.background.services.aidl;

import android.os.RemoteException;

import com.google.gson.Gson;
import com.ralsadex.usercenter.aidl.UserCenterListener;
import com.ralsadex.usercenter.background.services.callback.UserInfoCallback;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;

public class CurrentUserCallback implements UserInfoCallback {
    private final String TAG = "" + CurrentUserCallback.class.getSimpleName();
    private String appId = "";

    public CurrentUserCallback(String appId) {
        this.appId = appId;
    }

    @Override
    public void onUserInfo(UserInfo userInfo) {
        try {
            Gson gson = new Gson();
            String userInfoJson = gson.toJson(userInfo);
            // The listener is looked up when the result arrives, not when the callback is built,
            // so an app that unregistered in the meantime gets nothing.
            UserCenterListener listener = AccountManager.getInstance().getListener(appId);
            Logger.debug( TAG,"getCurrentUserComplete  Appid = " + appId);
            if (listener != null) {
                listener.onLoginSuccess(userInfoJson);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            // This runs even when the remote call throws. Any later call would then look up a null
            // id.
            appId = null;
        }
    }
}
