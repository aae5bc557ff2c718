/*
 * Handles the server reply to an account and password login made from the login fragment. A
 * LoginBean with code 1000 becomes the fragment's current UserInfo, which is stored, added to
 * login history and passed to the user manager screen. Codes 2000 and 2002 set specific error
 * texts, and any other code shows the error hint and a toast. Both callbacks end with the base
 * class cleanup and then drop the fragment reference, so an instance serves one reply only.
 */
package com.ralsadex.usercenter.listener;

import android.tclwidget.TCLToast;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.datapase.entry.LoginBean;
import com.ralsadex.usercenter.datapase.entry.UserInfoBean;
import com.ralsadex.usercenter.fragment.LoginFragment;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.Constant;
import com.ralsadex.usercenter.util.LoadingUtil;
import com.ralsadex.usercenter.util.SqliteUtils;
import com.ralsadex.usercenter.util.Utils;

public class LoginRequestListener extends BaseIDataNotifyListener {

    private final String TAG = "UserCenter_OverSeas_" + LoginRequestListener.class.getName();
    /**
     * Set to null by setNull at the end of each callback; any use after that point would throw.
     */
    private LoginFragment mFragment = null;

    public LoginRequestListener(LoginFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void dataNotifySucess(Object object) {
        if (object instanceof LoginBean) {
            LoginBean loginBean = (LoginBean) object;
            Log.d(TAG, " " + loginBean.getErrcode() + loginBean.toString());
            // A non-numeric or null errcode makes parseInt throw, which skips the shared cleanup
            // and the reference release below.
            int errorCode = Integer.parseInt(loginBean.getErrcode());
            switch (errorCode) {
                case 1000:
                    Constant.isFromLogin = true;
                    Log.d(TAG, "userId " + loginBean.getResult().getUserInfo().getId());
                    // getUserManagerInfo already assigns mFragment.mUserInfo itself, so this
                    // assignment stores the same object again.
                    mFragment.mUserInfo = getUserManagerInfo(loginBean);
                    SqliteUtils.insertCurrentUser(mFragment.getActivity(), mFragment.mUserInfo);
                    mFragment.savaUserHistroy(mFragment.mUserInfo);
                    mFragment.startUserManagerActivity(mFragment.mUserInfo);
                    // not clear loading view
                    LoadingUtil.getInstance(mFragment.getActivity()).showLoadingView(mFragment.getActivity());
                    break;

                case 2000:
                    Log.d(TAG, "this account is not exist");
                    mFragment.setAccountNotExistText();
                    break;

                case 2002:
                    Log.d(TAG, "passwd is error");
                    mFragment.setPasswdErrorText();
                    break;

                // Example: code 2014 matches no case above, so the error hint becomes visible and
                // a toast reads "Login fail 2014" followed by the text Utils.getErrorInfo gives
                // for that code.
                default:
                    Log.d(TAG, "errorCode " + Utils.getErrorInfo(errorCode));
                    mFragment.mErrorRemind.setVisibility(View.VISIBLE);
                    TCLToast.makeText(mFragment.getActivity(), "Login fail " + errorCode + "  " + Utils.getErrorInfo(errorCode), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // Runs even when the reply is not a LoginBean, so the base cleanup and the reference
        // release happen on every success callback that gets this far.
        commonFuncation();
        setNull();
    }

    @Override
    public void dataError(String errorString) {
        Log.d(TAG, errorString);
        mFragment.setServerErrorText();
        // Unlike the success path, the error path calls the two-argument cleanup, passing true and
        // the fragment's activity.
        commonFuncation(true, mFragment.getActivity());
        setNull();
    }

    /**
     * Writes straight into the fragment's mUserInfo field and returns it. Profile fields come from
     * result.userInfo, both tokens from result itself, and loginState is fixed to "true".
     */
    private UserInfo getUserManagerInfo(LoginBean loginBean) {
        UserInfoBean bean = loginBean.getResult().getUserInfo();
        mFragment.mUserInfo = new UserInfo();
        mFragment.mUserInfo.setAvatar(bean.getAvatar());
        mFragment.mUserInfo.setBirthday(bean.getBirthday());
        mFragment.mUserInfo.setCity(bean.getCity());
        mFragment.mUserInfo.setCountry(bean.getCountry());
        mFragment.mUserInfo.setEmail(bean.getEmail());
        mFragment.mUserInfo.setGender(bean.getGender());
        mFragment.mUserInfo.setNickName(bean.getNickName());
        mFragment.mUserInfo.setPhone(bean.getPhone());
        mFragment.mUserInfo.setRegion(bean.getRegion());
        mFragment.mUserInfo.setRtoken(loginBean.getResult().getRtoken());
        mFragment.mUserInfo.setUserId(bean.getId());
        mFragment.mUserInfo.setUtoken(loginBean.getResult().getUtoken());
        mFragment.mUserInfo.setLoginState("true");

        mFragment.mUserInfo.setLoginType(bean.getLoginType());
        mFragment.mUserInfo.setAddress(bean.getAddress());
        mFragment.mUserInfo.setBindType(bean.getBindType());
      
        return mFragment.mUserInfo;
    }

    private void setNull() {
        mFragment = null;
    }

}
