/*
 * Handles the server reply to a RegisterRequest sent from RegisterActivity. Code 1000 builds a
 * UserInfo from the returned result and passes it to showRegistSuccessAndInsertUser. Codes 2001,
 * 2011 and 2012 each set a specific error text on the activity, and any other code shows a toast
 * with the code and its lookup text. Both callbacks call the base class's commonFuncation and then
 * clear the activity reference, so one instance handles a single reply.
 */
package com.ralsadex.usercenter.listener;

import android.tclwidget.TCLToast;
import android.util.Log;
import android.widget.Toast;

import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.activity.RegisterActivity;
import com.ralsadex.usercenter.datapase.entry.RegisterBean;
import com.ralsadex.usercenter.datapase.entry.UserInfoBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.Utils;

public class RegisterRequestListener extends BaseIDataNotifyListener{
	private RegisterActivity mActivity;
	private final String TAG = "UserCenter_OverSeas_" + VerifyRequestListener.class.getName();

	public RegisterRequestListener(RegisterActivity activity) {
		mActivity = activity;
	}
	
	@Override
	public void dataNotifySucess(Object dataReturned) {
		Log.d(TAG, "success");
		if (dataReturned instanceof RegisterBean) {
			mActivity.showLoading();
			
			RegisterBean mRegisterBean = (RegisterBean)dataReturned;
			// A null or non-numeric errcode makes parseInt throw before any branch runs.
			int errcod = Integer.parseInt(mRegisterBean.getErrcode());
			Log.d(TAG, "errorCode " + errcod);
			UserInfo mUserInfo;
			switch (errcod) {
			case 1000:
				mUserInfo = getUserInfo(mRegisterBean);
				mActivity.showRegistSuccessAndInsertUser(mUserInfo);
				break;
			case 2001:
				Log.d(TAG, "account has existed");
				mActivity.setAccountHasExistText();
				break;
			case 2011:
				Log.d(TAG, "auth code is error");
				mActivity.setAuthCodeErrorText();
				break;
			case 2012:
				Log.d(TAG, "passwd's format is error");
				mActivity.setPasswdFormatErrorText();
				break;
			default:
				Log.d(TAG, "errorCode " + Utils.getErrorInfo(errcod));
				// For any unlisted code n, the toast reads "Error n " followed by the text
				// Utils.getErrorInfo returns for n.
				TCLToast.makeText(mActivity, "Error " + errcod + " " +Utils.getErrorInfo(errcod), Toast.LENGTH_LONG).show();
			}
		}
		// Runs for every reply, even one that is not a RegisterBean.
		commonFuncation();
		setNull();
	}
	
	@Override
	public void dataError(String failReason) {
		Log.d(TAG, failReason);
		mActivity.setServerErrorText();
		commonFuncation(true, mActivity);
		setNull();
	}
	
	/**
	 * Copies the profile fields from the nested user-info bean and both tokens from the result
	 * itself. The bean's id becomes the user id, and the login state is set to the string "true".
	 * getResult() and getUserInfo() are dereferenced without checks, so a 1000 reply must carry
	 * both.
	 */
	private UserInfo getUserInfo(RegisterBean loginBean){
		UserInfo mUserInfo = new UserInfo();
		UserInfoBean userInfoBean = loginBean.getResult().getUserInfo();
		mUserInfo.setAvatar(userInfoBean.getAvatar());
		mUserInfo.setBirthday(userInfoBean.getBirthday());
		mUserInfo.setCity(userInfoBean.getCity());
		mUserInfo.setCountry(userInfoBean.getCountry());
		mUserInfo.setEmail(userInfoBean.getEmail());
		mUserInfo.setGender(userInfoBean.getGender());
		mUserInfo.setNickName(userInfoBean.getNickName());
		mUserInfo.setPhone(userInfoBean.getPhone());
		mUserInfo.setRegion(userInfoBean.getRegion());
		mUserInfo.setRtoken(loginBean.getResult().getRtoken());
		mUserInfo.setUserId(userInfoBean.getId());
		mUserInfo.setUtoken(loginBean.getResult().getUtoken());
		mUserInfo.setLoginState("true");
		return mUserInfo;
	}
	
	/**
	 * Clears the activity so this listener holds no reference after its single reply.
	 */
	private void setNull(){
		mActivity = null;
	}

}
