/*
 * Completes a login in which mTokenBean holds tokens supplied by the caller and this listener
 * receives a user profile reply. On code 1000 it merges both into a UserInfo, stores it as the
 * current user and adds it to login history. Unless the login activity was started with
 * noShowUserCenter set, it then opens the user manager screen with the user attached, and finally
 * reports the login result to the activity. The context is cast to LoginActivity, so it must be
 * one. Every matched code and the error path clear both fields at the end.
 */
package com.ralsadex.usercenter.listener;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.activity.LoginActivity;
import com.ralsadex.usercenter.activity.UserManagerActivity;
import com.ralsadex.usercenter.datapase.entry.GetUserInfoBean;
import com.ralsadex.usercenter.datapase.entry.RefresnUTokenBean;
import com.ralsadex.usercenter.datapase.entry.UserInfoBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.loginhistory.UserHistoryInfo;
import com.ralsadex.usercenter.util.Constant;
import com.ralsadex.usercenter.util.SqliteUtils;
import com.ralsadex.usercenter.util.Utils;

public class RefreshHistoryUTokenRequestListener extends BaseIDataNotifyListener {

    private final String TAG = "UserCenter_OverSeas_" + RefreshHistoryUTokenRequestListener.class.getName();
    private Context ctx;
    /**
     * Source of the utoken and rtoken stored with the user; no tokens are read from the profile
     * reply.
     */
    private RefresnUTokenBean mTokenBean;


    public RefreshHistoryUTokenRequestListener(Context ctx, RefresnUTokenBean b) {
        this.ctx = ctx;
        this.mTokenBean = b;
    }

    @Override
    public void dataNotifySucess(Object object) {
        if (object instanceof GetUserInfoBean) {
            GetUserInfoBean bean = (GetUserInfoBean)object;
            int errorCode = Integer.parseInt(bean.getErrcode());
            switch (errorCode) {
                case 1000:
                    UserInfo mUserInfo = createUserInfo(bean);
                    SqliteUtils.insertCurrentUser(ctx, mUserInfo);
                        updateLoginHistory(mUserInfo);
                    if (ctx != null) {
                        // Without extras the screen always opens; with extras it opens only when
                        // noShowUserCenter is absent or false. Example: extras holding
                        // noShowUserCenter=true only log and skip the new screen, but
                        // loginResult(true) and the hasLogin flag still follow.
                        if (((LoginActivity) ctx).getIntent().getExtras() != null) {
                            if (((LoginActivity) ctx).getIntent().getBooleanExtra("noShowUserCenter", false)) {
                                Log.d(TAG, "isShowUserCenter false");
                            } else {
                            Intent intent = new Intent();
                                Log.d(TAG, "intent " + intent + "  context " + ctx);
                            intent.setClass(ctx, UserManagerActivity.class);
                            // The UserInfo travels under the key userInfoKey, so UserInfo must be
                            // a type an Intent extra can carry.
                            intent.putExtra("userInfoKey", mUserInfo);
                            ctx.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent();
                            Log.d(TAG, "intent " + intent + "  context " + ctx);
                            intent.setClass(ctx, UserManagerActivity.class);
                            intent.putExtra("userInfoKey", mUserInfo);
                            ctx.startActivity(intent);
                        }
                        ((LoginActivity) ctx).loginResult(true);
                        Constant.hasLogin = true;
                    }
                    // setNull must stay after every use of ctx and mTokenBean; createUserInfo
                    // reads mTokenBean and would fail once it is cleared.
                    setNull();
                    break;

                // Any other code only logs: no data is stored, no screen opens and loginResult is
                // not called.
                default:
                    Log.d(TAG, "error " + Utils.getErrorInfo(errorCode));
                    setNull();
                    break;
            }
        }
    }

    @Override
    public void dataError(String errorString) {
        Log.d(TAG, "server error " + errorString);
        // Uses ctx before setNull clears it.
        commonFuncation(true, ctx);
        setNull();
    }

    private void updateLoginHistory(UserInfo mUserInfo) {
        UserHistoryInfo his = new UserHistoryInfo();
        his.setAvatar(mUserInfo.getAvatar());
        his.setEmail(mUserInfo.getEmail());
        his.setNickName(mUserInfo.getNickName());
        his.setPhone(mUserInfo.getPhone());
        his.setRtoken(mUserInfo.getRtoken());
        his.setUserId(mUserInfo.getUserId());
        SqliteUtils.addUserHistory(ctx, his);
    }

    /**
     * Profile fields come from the fetched user info, and both tokens come from mTokenBean, which
     * must still be set. loginState is fixed to "true".
     */
    private UserInfo createUserInfo(GetUserInfoBean bean) {
        UserInfoBean infoBean = bean.getResult().getUserInfo();
        UserInfo mUserInfo = new UserInfo();

        mUserInfo.setAddress(infoBean.getAddress());

        mUserInfo.setAvatar(infoBean.getAvatar());

        mUserInfo.setBindType(infoBean.getBindType());

        mUserInfo.setBirthday(infoBean.getBirthday());
        mUserInfo.setCity(infoBean.getCity());
        mUserInfo.setCountry(infoBean.getCountry());
        mUserInfo.setEmail(infoBean.getEmail());
        mUserInfo.setGender(infoBean.getGender());
        mUserInfo.setLoginState("true");

        mUserInfo.setLoginType(infoBean.getLoginType());

        mUserInfo.setNickName(infoBean.getNickName());
        mUserInfo.setPhone(infoBean.getPhone());
        mUserInfo.setRegion(infoBean.getRegion());
        mUserInfo.setRtoken(mTokenBean.getResult().getRtoken());
        mUserInfo.setUserId(infoBean.getId());
        mUserInfo.setUtoken(mTokenBean.getResult().getUtoken());

        Log.d(TAG, "there is userInfo " + mUserInfo.toString());
        return mUserInfo;
    }
    
    private void setNull() {
        ctx = null;
        mTokenBean = null;
    }


}
