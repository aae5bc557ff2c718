/*
 * Handles the reset-password button: it checks the reset form on the activity, fills a held reset
 * request and sends it to the server. A click hides old errors and shows the loading state. It
 * then either stops with an error text and dismisses loading, or posts the request with a new
 * ResetUserPasswdRequestListener that handles the reply. The request object is kept across clicks
 * and written into on each one.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;
import android.view.View;

import com.ralsadex.usercenter.activity.ResetPWDActivity;
import com.ralsadex.usercenter.cardpay.utils.FLog;
import com.ralsadex.usercenter.cardpay.utils.StringRegular;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.request.ResetPwdRequest;
import com.ralsadex.usercenter.listener.base.BaseOnClickListener;

public class ResetUserPasswdBtClickListener extends BaseOnClickListener{

	private final String TAG = "UserCenter_OverSeas_" + ResetPWDActivity.class.getName();
	private ResetPWDActivity mActivity;
	private ResetPwdRequest mResetUserPasswdRequest;

	public ResetUserPasswdBtClickListener(ResetPwdRequest resetUserPWDRequest,
			ResetPWDActivity context) {
		super();
		mResetUserPasswdRequest = resetUserPWDRequest;
		mActivity = context;
	}

	@Override
	public void onClick(View v) {
		mActivity.hideErrorInfo();
		// With no request object the click only logs; loading has not been shown yet, so nothing
		// needs dismissing.
		if (mResetUserPasswdRequest == null) {
			Log.d(TAG, "mResetUserPasswdRequest is null");
		} else {
			mActivity.showLoading();
			String name = mActivity.mNumEditText.getText().toString();
			String authCode = mActivity.getCode();
			String password = mActivity.mPWDEditText.getText().toString();
			String rePassword = mActivity.mPWDAgainEditText.getText().toString();

			if (checkContentIsNull(name, authCode, password, rePassword) ) {
				mActivity.dismissLoading();
				return;
			}

			// 两次密码不一致
			if( !password.equals(rePassword)){
				mActivity.setPasswdNotMatchText();
				mActivity.dismissLoading();
				return;
			}

			// A name that StringRegular accepts as an email fills the email field; any other text
			// is sent as a phone number.
			if (StringRegular.isEmail(name)){
				FLog.d(TAG, "isEmail");
				mResetUserPasswdRequest.email = name;
			}else{
				FLog.d(TAG, "isPhone");
				mResetUserPasswdRequest.phone = name;
			}
			mResetUserPasswdRequest.authCode = authCode;
			mResetUserPasswdRequest.password = password;
			ResetUserPasswdRequestListener listener = new ResetUserPasswdRequestListener(
					mActivity);
			Const.postJsonFromServer(mResetUserPasswdRequest, listener, false);
		}
	}

	@Override
	public void noticeUserSomeIsNull() {
		super.noticeUserSomeIsNull();
		mActivity.setEssentialInfoIsNullText();
	}
}
