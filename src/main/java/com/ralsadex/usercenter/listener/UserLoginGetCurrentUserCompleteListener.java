/*
 * Acts on the stored current user once it is loaded: the user's login state sets the shared
 * Constant.hasLogin flag. A logged-in user is then reported to the listener registered for the app
 * id, and anyone else is sent to LoginActivity. The context is dropped after one call, so each
 * instance serves a single result.
 */
package com.ralsadex.usercenter.listener;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.activity.LoginActivity;
import com.ralsadex.usercenter.aidl.IUserCenterListener;
import com.ralsadex.usercenter.aidl.UserCenterServiceUtil;
import com.ralsadex.usercenter.db.GetCurrentUserCompleteListener;
import com.ralsadex.usercenter.util.Constant;

public class UserLoginGetCurrentUserCompleteListener implements GetCurrentUserCompleteListener{

	private final String TAG = "UserCenter_OverSeas_" + UserLoginGetCurrentUserCompleteListener.class.getName();
	private Context mContext = null ;
	private String mAppid = "";
	private boolean mNoShowUserCenter = false;

	public UserLoginGetCurrentUserCompleteListener(Context activity,
			String appid, boolean noShowUserCenter) {
		super();
		this.mContext = activity;
		this.mAppid = appid;
		this.mNoShowUserCenter = noShowUserCenter;
	}

	@Override
	public void getCurrentUserComplete(UserInfo currentUser) {
		String logintag = currentUser.getLoginState();
		Log.d(TAG,Boolean.parseBoolean(logintag)+"");
		// Boolean.parseBoolean gives true only for "true" in any letter case; null, "1" or "yes"
		// all count as not logged in.
		Constant.hasLogin = Boolean.parseBoolean(logintag);

		if(Constant.hasLogin){
			Constant.isFromLogin = false;
			Log.d(TAG,"has login,notify thirdapp,mAppid:"+mAppid);
			IUserCenterListener iUserCenterListener;
			try {
				iUserCenterListener = UserCenterServiceUtil.getInstance().getCurrentLister(mAppid);
				// With no listener registered for the app id nobody is notified; a RemoteException
				// from the call is printed and dropped.
				if (iUserCenterListener != null)
					iUserCenterListener.onLoginSuccess();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else{
			Log.d(TAG,"has not login, turn to Login");
			Intent intent = new Intent();
			intent.putExtra("noShowUserCenter", mNoShowUserCenter);
			intent.putExtra("appid", mAppid);
			intent.setClass(mContext, LoginActivity.class);
			// NEW_TASK lets the start work from a non-activity context, and CLEAR_TASK removes
			// whatever was in that task before login opens.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			mContext.startActivity(intent);
		}
		setNull();
	}

	private void setNull(){
		mContext = null ;
	}
}
