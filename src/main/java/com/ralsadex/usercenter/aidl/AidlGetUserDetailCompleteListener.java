/*
 * Sends the current user, serialized to JSON with Gson, to the remote listener registered for the
 * appid given at construction.
 */
package com.ralsadex.usercenter.aidl;

import android.os.RemoteException;

import com.google.gson.Gson;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.db.GetCurrentUserCompleteListener;

public class AidlGetUserDetailCompleteListener implements
		GetCurrentUserCompleteListener {
	private String mAppid = "";
	
	public AidlGetUserDetailCompleteListener(String appid) {
		this.mAppid = appid;
	}
	
	@Override
	public void getCurrentUserComplete(UserInfo userInfo) {
		IUserCenterListener listener;
		try {
			Gson gson = new Gson();
			String userinfo = gson.toJson(userInfo);
			
			listener = UserCenterServiceUtil.getInstance()
					.getCurrentLister(mAppid);
			// When no listener is registered for the appid, the user details are dropped.
			if (listener != null) {
				listener.userDetail(userinfo);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}	finally {
			// Cleared in finally, so even a failed send leaves the instance without an appid. Each
			// instance serves one callback.
			mAppid = null;
		}
	}

}
