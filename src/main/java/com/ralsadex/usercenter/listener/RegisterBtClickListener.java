/*
 * Click handler for the register screen: it reads the account, verification code and both password
 * fields from RegisterActivity and, if none is empty, posts a RegisterRequest whose reply
 * RegisterRequestListener handles. The account goes into the email field when
 * StringRegular.isEmail accepts it, and into the phone field otherwise. A password mismatch stops
 * before any request is sent and shows the activity's mismatch text.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;
import android.view.View;

import com.ralsadex.usercenter.activity.RegisterActivity;
import com.ralsadex.usercenter.cardpay.utils.StringRegular;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.request.RegisterRequest;
import com.ralsadex.usercenter.listener.base.BaseOnClickListener;

public class RegisterBtClickListener extends BaseOnClickListener{
	private final String TAG = "UserCenter_OverSeas_" + RegisterBtClickListener.class.getName();
	private RegisterActivity mActivity;
	public RegisterBtClickListener(RegisterActivity activity){
		mActivity = activity;
	}
	@Override
	public void onClick(View view) {
		mActivity.hideErrorInfo();
		regist();
	}
	
	private void regist(){
		RegisterRequest mRequest = new RegisterRequest();
		
		String mAccount = mActivity.mNumEditText.getText().toString();
		// Only the code is trimmed; the account and both passwords are sent exactly as typed.
		String mAuthCode = mActivity.mVerifyCodeEditText.getText().toString().trim();
		String mPasswd = mActivity.mPWDEditText.getText().toString();
		String mPasswdConfirm = mActivity.mPWDAgainEditText.getText().toString();
		// A true result means some field is empty; the loading indicator is then dismissed and
		// nothing is sent.
		if(checkContentIsNull(mAccount, mAuthCode, mPasswd, mPasswdConfirm)){
			mActivity.dismissLoading();
		}else{
			
			if (StringRegular.isEmail(mAccount)) {
				Log.d(TAG, "account is email");
				mRequest.email = mAccount;
			} else {
				Log.d(TAG, "account is phone number");
				mRequest.phone = mAccount;
			}
			
			mRequest.authCode = mAuthCode;
			if (mPasswd.equals(mPasswdConfirm)) {
				mRequest.password = mPasswd;
				// Loading is shown only on the path that actually posts a request.
				mActivity.showLoading();
				Const.postJsonFromServer(mRequest, new RegisterRequestListener(mActivity), false);
			} else {
				Log.d(TAG, "两次密码不同");
				mActivity.setPasswdNotMatchText();
				mActivity.dismissLoading();
			}
		}
		
	}
	
	@Override
	public void noticeUserSomeIsNull(){
		// The base class handling runs first, then the register screen shows its own empty-field
		// message.
		super.noticeUserSomeIsNull();
		mActivity.setEssentialInfoIsNullText();
	}
	
	
}
