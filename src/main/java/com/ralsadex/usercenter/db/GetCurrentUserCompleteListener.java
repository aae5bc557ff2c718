/*
 * Callback that receives the UserInfo loaded by GetCurrentUserInfoThread.
 */
package com.ralsadex.usercenter.db;

import com.ralsadex.usercenter.UserInfo;

public interface GetCurrentUserCompleteListener {
	
	public void getCurrentUserComplete(UserInfo result);
}
