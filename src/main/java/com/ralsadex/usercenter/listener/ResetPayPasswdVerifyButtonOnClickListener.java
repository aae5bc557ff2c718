/*
 * Click handler for the verify-code button of ResetPayPasswdActivity. It does nothing until the
 * activity's mUserInfo has been loaded. Once it has, the handler shows loading and builds a
 * PaycenterSendAuthCodeRequest from the stored user's id, utoken and phone or email. It posts the
 * request with VerifyRequestListener watching the reply and the button.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;
import android.view.View;

import com.ralsadex.usercenter.cardpay.passwd.activity.ResetPayPasswdActivity;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.request.PaycenterSendAuthCodeRequest;

public class ResetPayPasswdVerifyButtonOnClickListener implements View.OnClickListener {
	private final String TAG = "UserCenter_OverSeas_" + ResetPayPasswdVerifyButtonOnClickListener.class.getName();
	private ResetPayPasswdActivity mActivity;
	
	public ResetPayPasswdVerifyButtonOnClickListener(ResetPayPasswdActivity activity){
		this.mActivity = activity;
	}

	@Override
	public void onClick(View view) {
		if(mActivity.mUserInfo == null){
			Log.d(TAG, "onClick mUserInfo == null");
			return;
		}
		mActivity.showLoading();
		mActivity.hideErrorInfo();
		PaycenterSendAuthCodeRequest mSendAuthCodeRequest = new PaycenterSendAuthCodeRequest();
		getAccount(mSendAuthCodeRequest);
		mSendAuthCodeRequest.userId = mActivity.mUserInfo.getUserId();
		mSendAuthCodeRequest.utoken = mActivity.mUserInfo.getUtoken();
		Const.postJsonFromServer(mSendAuthCodeRequest, new VerifyRequestListener(mActivity, mActivity.mVerifycodeBtn), false);
	}
	
	private void getAccount(PaycenterSendAuthCodeRequest mSendAuthCodeRequest){
		// The same guard as in onClick, which is the only caller and has already checked this.
		if(mActivity.mUserInfo == null){
			Log.d(TAG, "getAccount mUserInfo == null");
			return;
		}
		// A login type of "phone" sends the stored phone and "email" sends the stored email; any
		// other type leaves both fields unset. getLoginType() must not return null, since equals
		// is called on it.
		String loginType = mActivity.mUserInfo.getLoginType();
		if(loginType.equals("phone")){
			mSendAuthCodeRequest.phone = mActivity.mUserInfo.getPhone();
		}else if(loginType.equals("email")){
			mSendAuthCodeRequest.email = mActivity.mUserInfo.getEmail();
		}
		
	}
}
