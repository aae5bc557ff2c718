/*
 * Handles the verify button on the register screen: it marks the activity as sending a verify code
 * and stops the pressed view taking clicks or focus. It then shows loading and asks the server
 * whether the typed account exists, with an IfExistedRequestListener handling the reply.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;
import android.view.View;

import com.ralsadex.usercenter.activity.RegisterActivity;
import com.ralsadex.usercenter.cardpay.utils.StringRegular;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.request.IfExistedRequest;
import com.ralsadex.usercenter.util.Utils;

public class VerifyBtClickListener implements View.OnClickListener {

	private final String TAG = "UserCenter_OverSeas_" + VerifyBtClickListener.class.getName();

	private RegisterActivity mActivity;

	public VerifyBtClickListener(RegisterActivity context) {
		super();
		this.mActivity = context;
	}

	@Override
	public void onClick(View v) {
		mActivity.hideErrorInfo();
		mActivity.isSendVerifyCode = true;
		v.setClickable(false);
		v.setFocusable(false);
		mActivity.showLoading();
		requestAccountIsExisted();
	}

	/**
	 * 先判断帐号是否已经存在
	 */
	private void requestAccountIsExisted(){
		IfExistedRequest ifExistedRequest = new IfExistedRequest();
		String account = mActivity.mNumEditText.getText().toString();
		// Email is tried first, then a phone-number check. Text that passes neither sets the
		// account error, restores the countdown button text, dismisses loading and sends no
		// request.
		if (StringRegular.isEmail(account)) {
			Log.d(TAG, "account is email");
			ifExistedRequest.email = account;
		} else if (Utils.isPhoneNumberValid(account)) {
			Log.d(TAG, "account is phone number");
			ifExistedRequest.phone = account;
		} else {
			Log.d(TAG, "account error " + account);
			mActivity.setAccountErrorText();
			mActivity.mVerifycodeBtn.restoreText();
			mActivity.dismissLoading();
			return;
		}
		IfExistedRequestListener ifExistedListener = new IfExistedRequestListener(mActivity);
		Const.requstDataFromServer(ifExistedRequest, ifExistedListener, false);
	}

}
