/*
 * Receives the current user once it is loaded and sets up ResetPayPasswdActivity with it: it
 * stores the user on the activity, builds the reset request from it, sets up the view and
 * dismisses loading, then drops the activity reference.
 */
package com.ralsadex.usercenter.listener;

import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.cardpay.passwd.activity.ResetPayPasswdActivity;
import com.ralsadex.usercenter.db.GetCurrentUserCompleteListener;

public class ResetGetCurrentUserCompleteListener implements GetCurrentUserCompleteListener{
	private ResetPayPasswdActivity mActivity;
	
	public ResetGetCurrentUserCompleteListener(ResetPayPasswdActivity activity){
		mActivity = activity;
	}
	
	@Override
	public void getCurrentUserComplete(UserInfo userInfo) {
		// mUserInfo is set first; the verify button's click listener returns early for as long as
		// this field is still null.
		mActivity.mUserInfo = userInfo;
		mActivity.initResetPayRequest(userInfo);
		mActivity.setView();
		mActivity.dismissLoading();
		mActivity = null;
	}
	
}
