/*
 * Handles the reply to a user-info request from UserManagerActivity. On code 1000 it replaces the
 * activity's mUserInfo with one built from the reply, carries the old utoken and rtoken over to
 * it, marks it logged in, saves it as the current user in SQLite and builds the activity's
 * fragments. On 2014 or any other code it clears the login flag, deletes the current-user row,
 * opens LoginActivity and finishes the current screen.
 */
package com.ralsadex.usercenter.listener;

import android.content.Intent;
import android.tclwidget.TCLToast;
import android.util.Log;
import android.widget.Toast;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.activity.LoginActivity;
import com.ralsadex.usercenter.activity.UserManagerActivity;
import com.ralsadex.usercenter.datapase.entry.GetUserInfoBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.Constant;
import com.ralsadex.usercenter.util.SqliteUtils;
import com.ralsadex.usercenter.util.Utils;

public class RequestUserInfoRequestListner extends BaseIDataNotifyListener {
	private final String TAG = "UserCenter_OverSeas_" + RequestUserInfoRequestListner.class.getName();
	private UserManagerActivity mActivity;

	public RequestUserInfoRequestListner(UserManagerActivity activity) {
		this.mActivity = activity;
	}

	@Override
	public void dataNotifySucess(Object dataReturned) {
		if( dataReturned instanceof GetUserInfoBean ){
        	Log.d( TAG, "success" );
        	GetUserInfoBean bean = ( GetUserInfoBean )dataReturned;
        	int errorCode = Integer.parseInt( bean.getErrcode() );
        	UserInfo info = null;        	
        	switch( errorCode ){
        		case 1000:
        			Log.d( TAG, "Success" + Utils.getErrorInfo(errorCode) );
        			// The previous object is held so its utoken and rtoken can be copied onto the
        			// rebuilt one, so it must not be null here.
        			info = mActivity.mUserInfo;
        			mActivity.mUserInfo = mActivity.setUserInfo( bean.getResult() );
        			mActivity.mUserInfo.setLoginState( "true" );
        			mActivity.mUserInfo.setUtoken( info.getUtoken() );
        			mActivity.mUserInfo.setRtoken( info.getRtoken() );
        			// The row is inserted only after both tokens have been copied, so the stored
        			// user carries them.
        			SqliteUtils.insertCurrentUser(mActivity, mActivity.mUserInfo);
        			mActivity.initFragment();
        			break;
        		case 2014:
        			Log.d( TAG, "Error Retoken error " + errorCode );
        			turnToLogin();
        			break;
        		default:
        			Log.d( TAG, "Error " + Utils.getErrorInfo(errorCode) );
        			Constant.hasLogin = false;
        			turnToLogin();
        			break;
        	}
        }
		// Runs for every reply; mActivity is cleared only afterward because the branches above
		// still use it.
		commonFuncation();
		setNull();
	}

	@Override
	public void dataError(String failReason) {
		Log.d( TAG, "Server error " + failReason );
		TCLToast.makeText(mActivity, "Server Error", Toast.LENGTH_SHORT).show();
		commonFuncation(true, mActivity);	
		setNull();
	}
	
	/**
	 * Shows the pay_passwd_error string as a toast, marks the app logged out and deletes the
	 * current-user row. It then starts LoginActivity and finishes this activity, so Back does not
	 * return to it.
	 */
	private void turnToLogin(){
		TCLToast.makeText(mActivity, mActivity.getString(R.string.pay_passwd_error), Toast.LENGTH_SHORT).show();
		Constant.hasLogin = false;
		Intent loginIntent = new Intent(mActivity, LoginActivity.class);
		SqliteUtils.deleteCurrentUserFromTable(mActivity);
		mActivity.startActivity(loginIntent);
		mActivity.finish();
	}

	private void setNull() {
		mActivity = null;
	}
}
