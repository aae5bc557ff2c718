/*
 * Handles the verify button on the reset-password screen: it checks the account field and, if it
 * is filled, asks the server whether that account exists. The reply goes to a
 * ResetPasswdIsAccountExistedRequestListener. Loading is shown before the check and dismissed here
 * only when the field is empty.
 */
package com.ralsadex.usercenter.listener;

import android.view.View;

import com.ralsadex.usercenter.activity.ResetPWDActivity;
import com.ralsadex.usercenter.cardpay.utils.FLog;
import com.ralsadex.usercenter.cardpay.utils.StringRegular;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.request.IfExistedRequest;
import com.ralsadex.usercenter.listener.base.BaseOnClickListener;

public class RestPasswdVerifyClickListener extends BaseOnClickListener{

	private final String TAG = "UserCenter_OverSeas_" + RestPasswdVerifyClickListener.class.getName();
	private ResetPWDActivity mActivity = null;

	public RestPasswdVerifyClickListener(ResetPWDActivity context) {
		this.mActivity = context;
	}

	@Override
	public void onClick(View v) {
		mActivity.hideErrorInfo();
		mActivity.showLoading();
		isAccountExist();
	}

	private void isAccountExist(){
		IfExistedRequest iRequest = new IfExistedRequest();
		String name = mActivity.mNumEditText.getText().toString();
		if(!checkContentIsNull(name)){
			// Unlike VerifyBtClickListener, any non-email text is sent as a phone number with no
			// format check.
			if (StringRegular.isEmail(name)){
				FLog.d(TAG, "isEmail");
				iRequest.email = name;
			}else {
				FLog.d(TAG, "isPhone");
				iRequest.phone = name;
			}
			ResetPasswdIsAccountExistedRequestListener iExistedRequestListener = new ResetPasswdIsAccountExistedRequestListener(mActivity);
			Const.requstDataFromServer(iRequest, iExistedRequestListener, false);
		} else {
			mActivity.dismissLoading();
		}
	}

	@Override
	public void noticeUserSomeIsNull() {
		super.noticeUserSomeIsNull();
		// Adds the activity's missing-information text after the base class behaviour.
		mActivity.setEssentialInfoIsNullText();
	}
}
