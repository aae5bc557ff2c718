/*
 * Reacts to the login history list becoming empty by switching the LoginActivity to its login
 * fragment.
 */
package com.ralsadex.usercenter.listener;

import android.content.Context;
import android.util.Log;

import com.ralsadex.usercenter.activity.LoginActivity;
import com.ralsadex.usercenter.common.mywidget.loginhistory.LoginHistoryListener;

public class HistoryDelListener implements LoginHistoryListener {
	
	private static final String TAG = "UserCenter_OverSeas_" + HistoryDelListener.class.getName();
	
	/**
	 * Must be a LoginActivity, since ifSizeIsZero casts it to one.
	 */
	private Context ctx = null; 
	
	public HistoryDelListener(Context ctx){
		this.ctx = ctx;
	}
	
	@Override
	public void ifSizeIsZero() {
		//切换到登录fragment
		Log.d(TAG, "history is clear");
		((LoginActivity)ctx).startLoginFragment();
		
	}

}
