/*
 * Callback that receives the login-history list built by GetUserHistoryThread.
 */
package com.ralsadex.usercenter.db;

import com.ralsadex.usercenter.loginhistory.UserHistoryInfo;

import java.util.List;

public interface GetUserHistoryCompleteListener {
	
	public void getUserHistoryComplete(List<UserHistoryInfo> result);
}
