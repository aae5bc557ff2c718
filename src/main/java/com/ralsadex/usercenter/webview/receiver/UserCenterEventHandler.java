/*
 * Moves user-center events onto the main thread. Each post method wraps its event in a message
 * with its own what code and puts the string payload in obj. dispatchMessage then calls the
 * matching callback method. Overriding dispatchMessage routes every message straight here,
 * bypassing handleMessage, and a what code it does not know is ignored.
 */
package com.ralsadex.usercenter.webview.receiver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UserCenterEventHandler extends Handler {

    public interface UserCenterCallback {
        void onUserInfo(String userInfo);
        void onLogout();
        void onTokenRefresh(String token);
    }

    /**
     * Must be non-null, because it is called without a check for every known message.
     */
    private final UserCenterCallback callback;

    public UserCenterEventHandler(UserCenterCallback callback){
        super(Looper.getMainLooper());
        this.callback = callback;

    }

    @Override
    public void dispatchMessage(Message msg){
        switch (msg.what){
            case MSG_USER_INFO:{
                callback.onUserInfo((String) msg.obj);
                break;
            }
            case MSG_LOGOUT:{
                callback.onLogout();
                break;
            }
            case MSG_TOKEN:{
                callback.onTokenRefresh((String) msg.obj);
                break;
            }
        }
    }

    public void postUserInfo(String userInfo){
        Message msg = obtainMessage(MSG_USER_INFO);
        msg.obj = userInfo;
        sendMessage(msg);
    }

    public void postLogout(){
        Message msg = obtainMessage(MSG_LOGOUT);
        sendMessage(msg);
    }

    public void postToken(String token){
        Message msg = obtainMessage(MSG_TOKEN);
        msg.obj = token;
        sendMessage(msg);
    }

    private static final int MSG_USER_INFO = 1;
    private static final int MSG_LOGOUT = 2;
    private static final int MSG_TOKEN = 3;
}
