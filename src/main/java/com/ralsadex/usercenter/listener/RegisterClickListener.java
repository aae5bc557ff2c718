/*
 * Click handler for the register button on the login-history fragment: with three or more saved
 * users it shows the full-list dialog, and otherwise it asks LoginActivity to open registration.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;
import android.view.View;

import com.ralsadex.usercenter.activity.LoginActivity;
import com.ralsadex.usercenter.fragment.LoginHistoryFragment;

public class RegisterClickListener implements View.OnClickListener{
	private final String TAG = "UserCenter_OverSeas_" + RegisterClickListener.class.getName();
	private LoginHistoryFragment mFragment;
	public RegisterClickListener(LoginHistoryFragment fragment){
		mFragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		// Example: with 2 saved users registration opens; with 3 the dialog appears. getActivity()
		// is cast to LoginActivity, so the fragment must be hosted there.
		if(mFragment.userHistoryInfoList.size() >= 3){
			Log.d(TAG, "log history size is full");
			mFragment.showFullUserDialog();
		}else{
			((LoginActivity)mFragment.getActivity()).startRegisterActivity();
		}
	}

}
