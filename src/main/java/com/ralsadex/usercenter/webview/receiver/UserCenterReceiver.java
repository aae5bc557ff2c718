/*
 * Receives the login, logout and token-refresh broadcasts for an activity and forwards them to the
 * event handler, which replays them on the main thread. register and unregister must be paired on
 * the same activity. The filter lists exactly the three actions that onReceive switches on, so no
 * other action reaches the switch.
 */
package com.ralsadex.usercenter.webview.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

public class UserCenterReceiver extends BroadcastReceiver {

    private final UserCenterEventHandler callback;

    public UserCenterReceiver(UserCenterEventHandler callback){
        this.callback = callback;
    }

    public void register(Activity activity){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralsadex.usercenter.userloginsucess");
        filter.addAction("com.ralsadex.usercenter.logoutSuccess");
        filter.addAction("com.ralsadex.usercenter.userRefreshToken");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it; older versions use the plain overload, which takes no export flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(this, filter);
        }
    }

    public void unregister(Activity activity){
        activity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        switch (intent.getAction()) {
            case "com.ralsadex.usercenter.userloginsucess": {  //登录成功
                String userInfo = intent.getStringExtra("userinfo");
                // An empty or missing extra is dropped here, so onUserInfo and onTokenRefresh
                // never receive a null or empty string from this receiver.
                if (!TextUtils.isEmpty(userInfo)){
                    callback.postUserInfo(userInfo);
                }
                break;
            }
            case "com.ralsadex.usercenter.logoutSuccess":{
                callback.postLogout();
                break;
            }
            case "com.ralsadex.usercenter.userRefreshToken":{
                String token = intent.getStringExtra("token");
                if (!TextUtils.isEmpty(token)) {
                    callback.postToken(token);
                }
                break;
            }
        }
    }
}
