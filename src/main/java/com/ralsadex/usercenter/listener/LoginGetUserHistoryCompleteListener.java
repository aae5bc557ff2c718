/*
 * Passes the login history read from the database to the LoginActivity, which sets up its fragment
 * from the list.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;

import com.ralsadex.usercenter.activity.LoginActivity;
import com.ralsadex.usercenter.db.GetUserHistoryCompleteListener;
import com.ralsadex.usercenter.loginhistory.UserHistoryInfo;

import java.util.List;

public class LoginGetUserHistoryCompleteListener implements GetUserHistoryCompleteListener{
	
	private final String TAG = "UserCenter_OverSeas_" + LoginGetUserHistoryCompleteListener.class.getName();
	
	private LoginActivity mActivity = null;
	
	public LoginGetUserHistoryCompleteListener(LoginActivity a){
		mActivity = a;
	}

	@Override
	public void getUserHistoryComplete(List<UserHistoryInfo> userHistoryInfoList) {
		// The list must not be null, since its size is logged before it is handed on.
		Log.d(TAG, "histroy size " + userHistoryInfoList.size());
		mActivity.initFragment(userHistoryInfoList);
	}

}
