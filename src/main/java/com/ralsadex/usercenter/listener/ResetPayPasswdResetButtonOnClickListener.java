/*
 * Click handler for the reset button of ResetPayPasswdActivity. It reads the verify code and both
 * password fields and stops if any is empty. It then checks that the two passwords match and that
 * Utils.isPasswordValid accepts the password, setting the matching error text if either check
 * fails. Only when all checks pass does it fill the activity's mResetPayPasswdRequest and post it,
 * with ResetPayPasswdRequestListener handling the reply.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;
import android.view.View;

import com.ralsadex.usercenter.cardpay.passwd.activity.ResetPayPasswdActivity;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.listener.base.BaseOnClickListener;
import com.ralsadex.usercenter.util.Utils;

public class ResetPayPasswdResetButtonOnClickListener extends BaseOnClickListener{
	private final String TAG = "UserCenter_OverSeas_" + ResetPayPasswdResetButtonOnClickListener.class.getName();
	private ResetPayPasswdActivity mActivity;
	public ResetPayPasswdResetButtonOnClickListener(ResetPayPasswdActivity activity){
		mActivity = activity;
	}
	@Override
	public void onClick(View v) {
		mActivity.hideErrorInfo();
		String mCode = getCode();
		String mPwd = mActivity.mPWDEditText.getText().toString();
		String mPwdAgain = mActivity.mPWDAgainEditText.getText().toString();
		// When this is true, nothing else happens in this method; the empty-field text comes from
		// the noticeUserSomeIsNull override below.
		boolean isNull = checkContentIsNull(mCode, mPwd , mPwdAgain);
		if(!isNull){
			if(!mPwd.equals(mPwdAgain)){
				Log.d(TAG, "passwd not match");
				mActivity.setPasswdNotMatchText();
			}else if(!Utils.isPasswordValid(mPwd)){
				Log.d(TAG, "passwd format is invalid");
				mActivity.setPayPasswdFormatErrorText();
			}else{
				// The request object is reused from the activity; only its code and password are
				// set here.
				mActivity.mResetPayPasswdRequest.code = mCode;
				mActivity.mResetPayPasswdRequest.password = mPwd;
				mActivity.showLoading();
				Const.postJsonFromServer(mActivity.mResetPayPasswdRequest, new ResetPayPasswdRequestListener(mActivity), false);
			}
		}
	}
	
	/**
	 * Returns the code untrimmed, whereas the register screen trims it.
	 */
	private String getCode() {
		String verifyCode = mActivity.mVerifyCodeEditText.getText().toString();
		return verifyCode;
	}
	
	@Override
	public void noticeUserSomeIsNull(){
		// The base class handling runs first, then the screen shows its empty-field text.
		super.noticeUserSomeIsNull();
		mActivity.setEssentialInfoIsNullText();
	}
	
}
