/*
 * Checks that the user the caller passed as JSON is the current user before payment starts. On a
 * match it opens PayMethodActivity with the appid, the trade info and the current user. Otherwise
 * it reports a "user check error" failure for the appid through PayCallBack.
 */
package com.ralsadex.usercenter.aidl;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.cardpay.paymethod.activity.PayMethodActivity;
import com.ralsadex.usercenter.db.GetCurrentUserCompleteListener;

public class AidlGetUserDetailCompleteToPayListener implements
		GetCurrentUserCompleteListener {
	
	private static final String TAG = "UserCenter_OverSeas_" + AidlGetUserDetailCompleteToPayListener.class.getName();
	
	private String mAppid = "";

	private String mUserInfo = null;
	private String mTradeInfo = null;
	private Context mContext = null;
	
	public AidlGetUserDetailCompleteToPayListener(String appid, String userinfo, String tardeinfo,Context context) {
		this.mAppid = appid;
		this.mUserInfo = userinfo;
		this.mTradeInfo = tardeinfo;
		this.mContext = context;
	}
	
	@Override
	public void getCurrentUserComplete(UserInfo currentuserinfo) {
		
		Gson gson = new Gson();
		UserInfo userInfo = gson.fromJson(mUserInfo, UserInfo.class);
		
		// Two users match when their user ids are equal. The current user object is the one put
		// into the intent, not the one parsed from JSON.
		if(currentuserinfo.getUserId().equals(userInfo.getUserId())){
			Intent mIntent = new Intent();
			mIntent.putExtra("appid", this.mAppid);
			mIntent.putExtra("tradeinfo",this.mTradeInfo);
			mIntent.putExtra("userinfo", currentuserinfo);
			mIntent.setClass(mContext, PayMethodActivity.class);
			// NEW_TASK lets a non-activity context start the screen. CLEAR_TASK clears the task
			// the payment screen is launched into, so it starts as that task's root.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |  Intent.FLAG_ACTIVITY_CLEAR_TASK);
			mContext.startActivity(mIntent);
		}	else {
			PayCallBack mCallBack = new PayCallBack();
			mCallBack.payFail(mAppid, "user check error");
		}
		
		// All fields are cleared after one use, so each instance handles a single callback.
		this.mAppid = null;
		this.mUserInfo = null;
		this.mTradeInfo = null;
		this.mContext = null;
	}
	
}
