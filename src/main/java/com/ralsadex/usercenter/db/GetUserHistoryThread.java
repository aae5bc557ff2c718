/*
 * Loads the login-history rows through SqliteUtils in onDoInBackground and reverses their order;
 * onMainThreadResult then hands the list to an optional listener.
 */
package com.ralsadex.usercenter.db;

import android.content.Context;
import android.util.Log;

import com.ralsadex.usercenter.loginhistory.UserHistoryInfo;
import com.ralsadex.usercenter.tclthread.TclThread;
import com.ralsadex.usercenter.util.SqliteUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetUserHistoryThread extends TclThread<List<UserHistoryInfo>>{
	private static String TAG = "UserCenter_OverSeas" + GetUserHistoryThread.class.getName();
	private Context mContex = null;
	GetUserHistoryCompleteListener mGetUserHistoryCompleteListener = null;
    

	public GetUserHistoryThread(Context ctx, GetUserHistoryCompleteListener _listener) {
		super();
		mContex = ctx;
		if (_listener != null)
			mGetUserHistoryCompleteListener = _listener;
	}

	@Override
	public List<UserHistoryInfo> onDoInBackground() {
		
		List<UserHistoryInfo> result = new ArrayList<UserHistoryInfo>();
		result = SqliteUtils.getUserHistoryFromDB(mContex);
		// Reverses in place whatever order SqliteUtils returns, e.g. [a, b, c] becomes [c, b, a],
		// so the returned list must be non-null and modifiable.
		Collections.reverse(result);
		return result;
	}

	@Override
	public void onMainThreadResult(List<UserHistoryInfo> result) {
		//let listener to deal result outside
		Log.d(TAG, "userManagerInfo:" + result.toString());
		// The log line above calls result.toString(), so result must be non-null; a null listener
		// is allowed and only skips delivery.
		if (mGetUserHistoryCompleteListener != null)
			mGetUserHistoryCompleteListener.getUserHistoryComplete(result);
	}
}
