/*
 * Logs the current user out on the server once that user has been loaded. It builds a logout
 * request from the user's token and id, then posts it with an AidlLogOutListener that reports the
 * result to the remote listener for the appid.
 */
package com.ralsadex.usercenter.aidl;

import android.content.Context;

import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.request.LogoutRequest;
import com.ralsadex.usercenter.db.GetCurrentUserCompleteListener;

public class AidlGetUserDetailCompleteToLogOutListener implements
		GetCurrentUserCompleteListener {
	private String mAppid = "";
	
	private Context mContext = null;
	
	public AidlGetUserDetailCompleteToLogOutListener(Context context, String appid) {
		this.mAppid = appid;
		this.mContext = context;
	}
	
	@Override
	public void getCurrentUserComplete(UserInfo userInfo) {
		LogoutRequest mLogoutRequest = new LogoutRequest();
		mLogoutRequest.utoken = userInfo.getUtoken();
		mLogoutRequest.userId = userInfo.getUserId();
		
		// The listener is looked up when the user arrives and may be null. In that case
		// AidlLogOutListener skips the remote call but still handles the reply.
		IUserCenterListener listener = UserCenterServiceUtil.getInstance()
				.getCurrentLister(mAppid);
		Const.postJsonFromServer(mLogoutRequest, new AidlLogOutListener(mContext, listener),false);
	}

}
