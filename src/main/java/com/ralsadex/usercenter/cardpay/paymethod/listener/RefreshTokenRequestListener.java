/*
 * Handles the answer to a token refresh for the current user of PayMethodActivity. On success it
 * saves the new user and refresh tokens to the database and to the in-memory user info, then
 * resumes the flow by calling preOrder. Code 2014 removes the user from the login history and the
 * current-user table, shows a password-changed toast and fails the payment. Other codes fail the
 * payment with the server's description. A failed payment closes the activity and is reported
 * through PayCallBack with the app id.
 */
package com.ralsadex.usercenter.cardpay.paymethod.listener;

import android.tclwidget.TCLToast;
import android.util.Log;
import android.widget.Toast;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.aidl.PayCallBack;
import com.ralsadex.usercenter.cardpay.paymethod.activity.PayMethodActivity;
import com.ralsadex.usercenter.datapase.entry.RefresnUTokenBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.SqliteUtils;
import com.ralsadex.usercenter.util.Utils;

public class RefreshTokenRequestListener extends BaseIDataNotifyListener {
    private final String TAG = "UserCenter_OverSeas_" + RefreshTokenRequestListener.class.getName();
    private String mUserId = null;
    PayMethodActivity mPayMethodActivity = null;
    private String mAppId = "";

    public RefreshTokenRequestListener(PayMethodActivity PayMethodActivity, String user_id,
            String appid) {
        mPayMethodActivity = PayMethodActivity;
        mUserId = user_id;
        mAppId = appid;
    }

    @Override
    public void dataNotifySucess(Object returned_data) {
        if (returned_data instanceof RefresnUTokenBean) {
            RefresnUTokenBean bean = (RefresnUTokenBean) returned_data;
            int errorCode = Integer.parseInt(bean.getErrcode());
            switch (errorCode) {
                case 1000: {
                    Log.d(TAG, "start insert new token");
                    // Both the database and mUserInfo hold the new token pair before preOrder is
                    // called.
                    SqliteUtils.updateToken(mPayMethodActivity, mUserId, bean
                            .getResult().getUtoken(), bean.getResult().getRtoken());

                    mPayMethodActivity.mUserInfo.setUtoken(bean.getResult()
                            .getUtoken());
                    mPayMethodActivity.mUserInfo.setRtoken(bean.getResult()
                            .getRtoken());
                    // Unlike the other branches, this one calls no commonFuncation before setNull.
                    mPayMethodActivity.preOrder();
                    break;
                }
                case 2014: {
                    Log.d(TAG, "refresh token error");
                    // The user is removed from both the login history and the current-user table
                    // before the activity is finished, so neither table still lists this user.
                    SqliteUtils.deleteLoginHistoryUser(mPayMethodActivity, mUserId);
                    SqliteUtils.deleteCurrentUserFromTable(mPayMethodActivity);
                    Log.d(TAG, "errorCode " + Utils.getErrorInfo(errorCode));
                    commonFuncation();

                    // The toast uses the activity as its context before rfreshTokenFail finishes
                    // it, and the same string is passed on as the failure reason.
                    TCLToast.makeText(mPayMethodActivity, mPayMethodActivity.getString(R.string.password_change),
                            Toast.LENGTH_SHORT).show();
                    
                    rfreshTokenFail(mPayMethodActivity.getString(R.string.password_change)); 
                    break;
                }

                default: {
                    Log.d(TAG, "errorCode " + Utils.getErrorInfo(errorCode));
                    rfreshTokenFail(bean.getDescription()); 
                    commonFuncation();
                }
            }
        }
        setNull();
    }

    @Override
    public void dataError(String fail_reason) {
        Log.d(TAG, "dateError:" + fail_reason);
        rfreshTokenFail(fail_reason);
        commonFuncation(true, mPayMethodActivity);
        setNull();
    }

    /**
     * mAppId and mUserId are cleared along with the activity, so rfreshTokenFail has to run before
     * this.
     */
    private void setNull() {
        mPayMethodActivity = null;
        mUserId = null;
        mAppId = null;
    }

    private void rfreshTokenFail(String failreason) {
        // finish and payFail share one try block: if finish throws, payFail is skipped and the
        // exception is only printed.
        try {
            mPayMethodActivity.finish();
            PayCallBack payCallback = new PayCallBack();
            payCallback.payFail(mAppId, failreason);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
