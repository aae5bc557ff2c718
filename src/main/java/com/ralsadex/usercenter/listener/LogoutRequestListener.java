/*
 * Handles the server reply to a logout request. A successful callback only logs whether the code
 * is 1000, then logs out locally regardless of the code. That means dismissing the dialog,
 * clearing the login flag, marking the user logged out, deleting the stored current user and
 * replacing the current activity with the login screen. A network error only shows a toast and
 * leaves the user logged in.
 */
package com.ralsadex.usercenter.listener;

import android.content.Intent;
import android.tclwidget.TCLToast;
import android.util.Log;
import android.widget.Toast;

import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.activity.LoginActivity;
import com.ralsadex.usercenter.datapase.entry.LogoutBean;
import com.ralsadex.usercenter.fragment.AboutMeFragment;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.Constant;
import com.ralsadex.usercenter.util.SqliteUtils;
import com.ralsadex.usercenter.util.Utils;

public class LogoutRequestListener extends BaseIDataNotifyListener {

    private final String TAG = "UserCenter_OverSeas_" + LogoutRequestListener.class.getName();
    private AboutMeFragment mFragment = null;
    private UserInfo mUserInfo = null;


    public LogoutRequestListener(AboutMeFragment fragment, UserInfo userInfo){
        mFragment = fragment;
        mUserInfo = userInfo;
    }
    
    @Override
    public void dataNotifySucess(Object object) {
        if (object instanceof LogoutBean) {
            LogoutBean logoutBean = (LogoutBean)object;
            int errorCode = Integer.parseInt(logoutBean.getErrcode());
            switch (errorCode) {
                case 1000:
                    Log.d(TAG, "logout success");
                    break;
                default:
                    Log.d(TAG, "errorCode " + Utils.getErrorInfo(errorCode));
                    break;
            }
        }
        // Runs on every success callback, including a non-1000 code or a reply that is not a
        // LogoutBean. It must come before setNull because it uses the fragment.
        logout();
        commonFuncation();
        setNull();
    }

    @Override
    public void dataError(String errorString) {
        TCLToast.makeText(mFragment.getActivity(), "fail " + errorString, Toast.LENGTH_SHORT).show();
        commonFuncation();
        setNull();
    }
    
    private void setNull() {
        mFragment = null;
    }
    
    private void logout(){
        Log.d(TAG, "logout success!");
        mFragment.mLogOutDialog.dismiss();
        Constant.hasLogin = false;
        // Changes only the in-memory UserInfo passed in; the stored row is removed by the next
        // line.
        mUserInfo.setLoginState("false");
        SqliteUtils.deleteCurrentUserFromTable(mFragment.getActivity());
        
        Intent intent = new Intent(mFragment.getActivity(), LoginActivity.class);
        mFragment.getActivity().startActivity(intent);
        mFragment.getActivity().finish();
    }


}
