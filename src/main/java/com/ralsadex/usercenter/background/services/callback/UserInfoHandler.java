/*
 * Receives the loaded current user for one app and routes it. A logged-in user is sent to that
 * app's listener as JSON; any other state opens WelActivity with the app id, its source id and the
 * noShowUserCenter flag. The listener is looked up in AccountManager when the result arrives, not
 * at construction, so a listener removed in the meantime gets nothing. The Context is released
 * once a result has been handled.
 */
package com.ralsadex.usercenter.background.services.callback;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.ralsadex.usercenter.aidl.UserCenterListener;
import com.ralsadex.usercenter.background.services.aidl.AccountManager;
import com.ralsadex.usercenter.background.services.session.SourceIds;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.common.RegisterSwitch;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;

public class UserInfoHandler implements UserInfoCallback {

    private final String TAG = "UserCenter_OverSeas_" + UserInfoHandler.class.getName();
    private Context context;
    private String appId = "";
    /**
     * Copied as given; AccountManager.checkCurrentUser passes the negation of its own argument.
     */
    private boolean noShowUserCenter = false;


    public UserInfoHandler(Context context, String packname, boolean noShowUserCenter) {
        this.context = context;
        this.appId = packname;
        this.noShowUserCenter = noShowUserCenter;
    }

    /**
     * userInfo must be non-null, since its login state is read before any check. Only the state
     * "1" counts as logged in; every other value, including null, takes the activity path.
     */
    @Override
    public void onUserInfo(UserInfo userInfo) {
        Logger.debug(TAG, "" + userInfo.getLoginState());
        if ("1".equals(userInfo.getLoginState())) {
            // Turns off the global RegisterSwitch before notifying, so the flag is already false
            // when the listener runs.
            RegisterSwitch.enabled = false;
            Logger.debug(TAG, "has login,getCurrentUserComplete,mAppid:" + appId);
            try {
                UserCenterListener listener = AccountManager.getInstance().getListener(appId);
                if (listener != null) {
                    listener.onLoginSuccess(new Gson().toJson(userInfo));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Logger.debug(TAG, "has not login, getCurrentUserComplete, Appid = " + appId);
            Logger.debug(TAG, "getCurrentUserComplete noShowUserCenter = " + noShowUserCenter);

            Intent intent = new Intent();
            try {
                intent.setAction("com.ralsadex.usercenter.activity.WelActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("noShowUserCenter", noShowUserCenter);
                intent.putExtra("appid", appId);
                intent.putExtra("sourceId", SourceIds.getSourceId(appId));
                context.startActivity(intent);
                Logger.debug(TAG, "start UserCenter");
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

        }
        // Runs on both paths after delivery and releases the Context, so the handler no longer
        // keeps it alive.
        clearContext();
    }

    private void clearContext() {
        this.context = null;
    }
}
