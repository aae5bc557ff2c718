/*
 * Handles the confirm click on the payment-password screen. It shows loading and clears any error
 * text. If a password already exists, it checks the entered password and starts a quick payment.
 * Otherwise it reads the new password and its confirmation and asks the activity to set them.
 * Every path that does not start a request dismisses the loading indicator again.
 */
package com.ralsadex.usercenter.cardpay.paymethod.listener;

import android.util.Log;
import android.view.View;

import com.ralsadex.usercenter.cardpay.passwd.activity.PayPasswdActivity;
import com.ralsadex.usercenter.listener.base.BaseOnClickListener;
import com.ralsadex.usercenter.util.Utils;

public class PasswdFragmentButtonClickListener extends BaseOnClickListener {
    private final String TAG = "UserCenter_OverSeas_" + PasswdFragmentButtonClickListener.class.getName();

    private PayPasswdActivity mActivity;

    public PasswdFragmentButtonClickListener(PayPasswdActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void onClick(View v) {
        String passwdInput = null;
        String passwdConfirm = null;

        mActivity.showLoading();
        mActivity.hideErrorInfo();

        // The flag comes from IsSetPasswdRequestListener's answer about whether a password is
        // already set.
        if (mActivity.hasSetPayPasswd) {
            if (Utils.isPasswordValid(mActivity.getPasswd())) {
                Log.d(TAG, "passwd is valid");
                mActivity.quickPay();
            } else {
                Log.d(TAG, "passwd not valid");
                mActivity.dismissLoading();
                mActivity.setEnterPasswdText();
            }

        } else {
            // Both fields are trimmed, so input made only of spaces reaches the empty check as an
            // empty string.
            passwdInput = mActivity.mEtPasswordInput.getText().toString().trim();
            passwdConfirm = mActivity.mEtPasswordConfirm.getText().toString().trim();

            if (checkContentIsNull(passwdInput, passwdConfirm)) {
                mActivity.dismissLoading();
            } else {
                if (mActivity.verifySetPasswd(passwdInput, passwdConfirm)) {
                    mActivity.setPayPwd();
                } else {
                    mActivity.dismissLoading();
                }
            }
        }
    }

    /**
     * Adds the activity's own message about missing required input on top of the base behaviour.
     */
    @Override
    public void noticeUserSomeIsNull() {
        super.noticeUserSomeIsNull();
        mActivity.setEssentialInfoIsNullText();
    }
}
