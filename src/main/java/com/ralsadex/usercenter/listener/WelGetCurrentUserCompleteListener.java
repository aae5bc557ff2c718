/*
 * Receives the cached user once it is loaded for the welcome screen, hands it to the activity and
 * records the login state in Constant. It then either refreshes the token or opens the login
 * screen. It drops its activity reference afterwards, so it serves one callback only.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;

import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.activity.WelActivity;
import com.ralsadex.usercenter.db.GetCurrentUserCompleteListener;
import com.ralsadex.usercenter.util.Constant;

/*******************************************************************************
 功能：欢迎页面获取缓存数据并且显示后的回调函数
 *******************************************************************************/
public class WelGetCurrentUserCompleteListener implements GetCurrentUserCompleteListener {
    private final String TAG = "UserCenter_OverSeas_" + WelGetCurrentUserCompleteListener.class.getName();
    private WelActivity mActivity;

    public WelGetCurrentUserCompleteListener(WelActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void getCurrentUserComplete(UserInfo userInfo) {
        mActivity.mUserInfo = userInfo;
        // Boolean.parseBoolean gives true only for the text "true", ignoring case, so a null or
        // any other login state counts as logged out.
        String str = Boolean.parseBoolean(userInfo.getLoginState()) + "";
        Log.d(TAG, str);
        Constant.hasLogin = Boolean.parseBoolean(userInfo.getLoginState());

        if (Constant.hasLogin) {
            Constant.isFromLogin = false;
            Log.d(TAG, "has login, turn to UserManager,userInfo:" + userInfo);
            mActivity.refreshToken();
        } else {
            Log.d(TAG, "has not login, turn to Login");
            mActivity.startLoginActivity();
        }

        // Runs after either branch, so the activity is released whatever the login state.
        setNull();
    }

    //此处欢迎页面的回调已经结束,将本页面的activity置空,避免内存泄漏
    private void setNull() {
        mActivity = null;
    }
}
