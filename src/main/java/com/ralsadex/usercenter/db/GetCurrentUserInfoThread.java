/*
 * Reads the current user from the database through SqliteUtils in onDoInBackground, and in
 * onMainThreadResult hands a UserInfo to an optional listener.
 */
package com.ralsadex.usercenter.db;

import android.content.Context;
import android.util.Log;

import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.tclthread.TclThread;
import com.ralsadex.usercenter.util.SqliteUtils;

public class GetCurrentUserInfoThread extends TclThread<UserInfo>{
	private static String TAG = "UserCenter_OverSeas" + GetCurrentUserInfoThread.class.getName();
	private Context mContex = null;
	GetCurrentUserCompleteListener mGetCurrentUserCompleteListener = null;
    

	/**
	 * A null listener is allowed; the field then stays null and results are only logged.
	 */
	public GetCurrentUserInfoThread(Context ctx, GetCurrentUserCompleteListener _listener) {
		super();
		mContex = ctx;
		if (_listener != null)
			mGetCurrentUserCompleteListener = _listener;
	}

	@Override
	public UserInfo onDoInBackground() {
		
		UserInfo result = new UserInfo();
		result = SqliteUtils.getCurrentUserFromDB(mContex);
		Log.d(TAG, "getCurrentUserThread DoInBackground");
		return result;
	}

	@Override
	public void onMainThreadResult(UserInfo result) {
		//let listener to deal result outside
		Log.d(TAG, "userManagerInfo:" + result.toString());
		// The log line above calls result.toString() before this check, so result must be non-null
		// even when there is no listener.
		if (mGetCurrentUserCompleteListener != null)
			mGetCurrentUserCompleteListener.getCurrentUserComplete(result);
	}
}
