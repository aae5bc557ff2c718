/*
 * Handles the reply to a token refresh for the user held in the welcome screen's mUserInfo. Code
 * 1000 writes the new access and refresh tokens to the database and to that in-memory user, then
 * opens the user manager screen. Code 2014 and every other code remove the user from login history
 * and from the current-user table, show the password_change message and open the login screen.
 * Both callbacks first delegate to the base class and end with its cleanup.
 */
package com.ralsadex.usercenter.listener;

import android.tclwidget.TCLToast;
import android.util.Log;
import android.widget.Toast;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.activity.WelActivity;
import com.ralsadex.usercenter.datapase.entry.RefresnUTokenBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.SqliteUtils;
import com.ralsadex.usercenter.util.Utils;

public class RefreshTokenRequestListener extends BaseIDataNotifyListener {

    private final String TAG = "UserCenter_OverSeas_" + RefreshTokenRequestListener.class.getName();
    private WelActivity mActivity = null;


    public RefreshTokenRequestListener(WelActivity instance) {
        mActivity = instance;
    }

    @Override
    public void dataNotifySucess(Object object) {
        super.dataNotifySucess(object);
        if (object instanceof RefresnUTokenBean) {
            RefresnUTokenBean bean = (RefresnUTokenBean) object;
            int errorCode = Integer.parseInt(bean.getErrcode());
            switch (errorCode) {
                case 1000:// success
                    Log.d(TAG, "refresh success");
                    // Database and memory receive the same token pair, so the stored row and
                    // mActivity.mUserInfo match afterwards.
                    SqliteUtils.updateToken(mActivity, mActivity.mUserInfo.getUserId(), bean.getResult().getUtoken(), bean
                            .getResult().getRtoken());
                    mActivity.mUserInfo.setUtoken(bean.getResult().getUtoken());
                    mActivity.mUserInfo.setRtoken(bean.getResult().getRtoken());
                    mActivity.startUserManagerActivity();
                    break;
                // Handled the same way as the default case; only the log lines differ.
                case 2014:// refresh token error
                    Log.d(TAG, "refresh token error");
                    refreshTokenError();
                    Log.d(TAG, "errorCode " + Utils.getErrorInfo(errorCode));
                    break;
                default:
                    Log.d(TAG, "errorCode " + Utils.getErrorInfo(errorCode));
                    refreshTokenError();
                    break;
            }
        }
        commonFuncation();
    }

    @Override
    public void dataError(String errorString) {
        super.dataError(errorString);
        Log.d(TAG, "dateError:" + errorString);
        // Unlike the reply path, a network error leaves the stored user and tokens untouched and
        // opens no screen.
        commonFuncation(true, mActivity);
    }
    
    /**
     * Needs mActivity.mUserInfo to be set, because its user id selects the history row to delete.
     */
    private void refreshTokenError() {
        SqliteUtils.deleteLoginHistoryUser(mActivity, mActivity.mUserInfo.getUserId());
        SqliteUtils.deleteCurrentUserFromTable(mActivity);
        TCLToast.makeText(mActivity, mActivity.getString(R.string.password_change), Toast.LENGTH_LONG).show();
        mActivity.startLoginActivity();
    }

}
