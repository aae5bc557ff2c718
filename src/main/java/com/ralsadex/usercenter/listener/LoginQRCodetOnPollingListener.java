/*
 * Handles the outcome of polling a QR-code login. On success, the profile and tokens in the result
 * are copied into a UserInfo and stored as the current user. The global login flags are then
 * raised, the user is saved to login history and the user manager screen is opened through the
 * fragment. Unfinished, expired and server-error outcomes are only logged, and no callback reads
 * the uiIsInTop flag.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;

import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.common.mywidget.qrview.OnPollingListener;
import com.ralsadex.usercenter.datapase.entry.GetQRCodeOptResultBean;
import com.ralsadex.usercenter.datapase.entry.UserInfoBean;
import com.ralsadex.usercenter.fragment.LoginFragment;
import com.ralsadex.usercenter.util.Constant;
import com.ralsadex.usercenter.util.SqliteUtils;

public class LoginQRCodetOnPollingListener implements OnPollingListener<GetQRCodeOptResultBean>{

    private final String TAG = "UserCenter_OverSeas_" + LoginQRCodetOnPollingListener.class.getName();
    /**
     * Fragment used for history saving and navigation on success; nothing here clears it, so the
     * listener holds it for its whole lifetime.
     */
    private LoginFragment mFragment = null;
    
    public LoginQRCodetOnPollingListener(LoginFragment instance) {
        mFragment = instance;
    }

    public void success(GetQRCodeOptResultBean result, boolean uiIsInTop) {
        Log.d(TAG, "success ");
        UserInfo mUserInfo = createUserInfo(result);
        // The user is persisted first, and startUserManagerActivity later receives the same
        // UserInfo object that was stored here.
        SqliteUtils.insertCurrentUser(mFragment.getActivity(), mUserInfo);
        Constant.hasLogin = true;
        Constant.isFromLogin = true;
        mFragment.savaUserHistroy(mUserInfo);
        mFragment.startUserManagerActivity(mUserInfo);
    }


    /**
     * A pending result changes nothing here; no UI or stored state is touched.
     */
    public void unFinish(GetQRCodeOptResultBean result, boolean uiIsInTop) {
        Log.d(TAG, "unFinish ");
    }


    public void qrCodeExpired(GetQRCodeOptResultBean result, boolean uiIsInTop) {
        Log.d(TAG, "qrCodeExpired ");
    }

    public void serverError(String errorStr, boolean uiIsInTop) {
        Log.d(TAG, "serverError " + errorStr);
        // not display loading view when request QRCode polling 
    }

    /**
     * Profile fields come from the nested user info, while both tokens come from the data object
     * one level up, and loginState is fixed to the string "true". A missing level in result, data
     * or userInfo throws a NullPointerException here.
     */
    private UserInfo createUserInfo(GetQRCodeOptResultBean loginBean) {
        UserInfoBean bean = loginBean.getResult().getData().getUserInfo();
        UserInfo mUserInfo = new UserInfo();
        mUserInfo.setAvatar(bean.getAvatar());
        mUserInfo.setBirthday(bean.getBirthday());
        mUserInfo.setCity(bean.getCity());
        mUserInfo.setCountry(bean.getCountry());
        mUserInfo.setEmail(bean.getEmail());
        mUserInfo.setGender(bean.getGender());
        mUserInfo.setNickName(bean.getNickName());
        mUserInfo.setPhone(bean.getPhone());
        mUserInfo.setRegion(bean.getRegion());
        mUserInfo.setRtoken(loginBean.getResult().getData().getRtoken());
        mUserInfo.setUserId(bean.getId());
        mUserInfo.setUtoken(loginBean.getResult().getData().getUtoken());
        mUserInfo.setLoginState("true");

        mUserInfo.setLoginType(bean.getLoginType());
        mUserInfo.setAddress(bean.getAddress());
        mUserInfo.setBindType(bean.getBindType());

        return mUserInfo;
    }

}
