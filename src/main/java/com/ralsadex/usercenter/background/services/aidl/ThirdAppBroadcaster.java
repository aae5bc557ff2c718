/*
 * Tells other apps that a user has logged in or out, in two steps for each event. First it calls
 * the listener that AccountManager holds for the given appId, then it sends a system broadcast.
 * The login path turns the user info into JSON with Gson, and both the listener and the broadcast
 * extra get that JSON. Both methods are static, share no state and catch any Exception, so a
 * failed notice never reaches the caller.
 */
package com.ralsadex.usercenter.background.services.aidl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralsadex.usercenter.aidl.UserCenterListener;
import com.ralsadex.usercenter.background.services.session.BroadcastActions;
import com.ralsadex.usercenter.baseapi.common.Logger;
import com.ralsadex.usercenter.baseapi.model2.UserInfo;

public class ThirdAppBroadcaster {
    private static final String TAG = "b";

    /**
     * User login to send the broadcast
     *
     * @param userInfo The user information
     * @param appId    The third party id
     * @param context  The context
     */
    @SuppressLint("WrongConstant")
    public static void sendLoginBroadcast(UserInfo userInfo, String appId, Context context) {
        Logger.LogBuilder startLog = Logger.debugLog(TAG);
        startLog.append("loginSuccessToThirdApp: appId=");
        startLog.append(appId);
        startLog.print();
        try {
            // An empty or null appId skips only the direct listener call, and the broadcast below
            // still goes out. A RemoteException from the listener is caught here so it cannot stop
            // the broadcast.
            if (!TextUtils.isEmpty(appId)) {
                try {
                    UserCenterListener listener = AccountManager.getInstance().getListener(appId);
                    if (listener != null)
                        listener.onLoginSuccess(new Gson().toJson(userInfo));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent();
            intent.setAction(BroadcastActions.loginSuccessAction);
            // A null userInfo gives a broadcast with no user-info extra, so receivers must handle
            // that extra being absent.
            if (userInfo != null) {
                Gson gson = new Gson();
                String userInfoJson = gson.toJson(userInfo);
                Logger.LogBuilder jsonLog = Logger.debugLog(TAG);
                jsonLog.append("userInfoToJson: ");
                jsonLog.encrypt(userInfoJson);
                jsonLog.print();
                intent.putExtra(BroadcastActions.userInfoKey, userInfoJson);
            }
            intent.addFlags(0x01000000); //Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND
            // Only receivers that hold BroadcastActions.receiverPermission get the login
            // broadcast.
            context.sendBroadcast(intent, BroadcastActions.receiverPermission);
        } catch (Exception e) {
            Logger.LogBuilder errorLog = Logger.debugLog(TAG);
            errorLog.append("loginSuccessToThirdApp: Exception: ");
            errorLog.append(e);
            errorLog.print();
        }
    }

    /**
     * User logout to send the broadcast
     *
     * @param appId   The third party id
     * @param context The context
     */
    @SuppressLint("WrongConstant")
    public static void sendLogoutBroadcast(String appId, Context context) {
        Logger.LogBuilder startLog = Logger.debugLog(TAG);
        startLog.append("logoutSuccessToThirdApp: appId=");
        startLog.append(appId);
        startLog.print();
        try {
            // Same order as login: the listener is called first and the broadcast follows, and a
            // listener failure does not stop the broadcast.
            if (!TextUtils.isEmpty(appId)) {
                try {
                    UserCenterListener listener = AccountManager.getInstance().getListener(appId);
                    if (listener != null)
                        listener.onLogout();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent();
            intent.setAction(BroadcastActions.logoutAction);
            intent.addFlags(0x01000000); //Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND
            // This broadcast is sent without a receiver permission, unlike the login one, so any
            // receiver registered for the action gets it.
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.LogBuilder errorLog = Logger.debugLog(TAG);
            errorLog.append("logoutSuccessToThirdApp: Exception: ");
            errorLog.append(e);
            errorLog.print();
        }
    }
}
