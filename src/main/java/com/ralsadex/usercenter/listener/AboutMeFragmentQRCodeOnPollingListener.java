/*
 * Handles the outcomes of polling a login QR code on the about-me screen. Only a successful poll
 * changes state: it copies the server's user data into the shared mUserInfo of the hosting
 * UserManagerActivity, refreshes the fragment's views from it, stores it as the current user and
 * as a login-history entry, then closes the edit dialog. The unfinished, expired and server-error
 * outcomes only log.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;

import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.activity.UserManagerActivity;
import com.ralsadex.usercenter.common.mywidget.qrview.OnPollingListener;
import com.ralsadex.usercenter.datapase.entry.GetQRCodeOptResultBean;
import com.ralsadex.usercenter.datapase.entry.UserInfoBean;
import com.ralsadex.usercenter.datapase.entry.UserResultBean;
import com.ralsadex.usercenter.fragment.AboutMeFragment;
import com.ralsadex.usercenter.loginhistory.UserHistoryInfo;
import com.ralsadex.usercenter.util.SqliteUtils;

public class AboutMeFragmentQRCodeOnPollingListener implements OnPollingListener<GetQRCodeOptResultBean>{
	
	/**
	 * Built from AboutMeFragment's class name, so these log lines appear under the fragment's tag.
	 */
	private final String TAG = "UserCenter_OverSeas_" + AboutMeFragment.class.getName();
	
	private AboutMeFragment mFragment = null;
	
	public AboutMeFragmentQRCodeOnPollingListener(AboutMeFragment f){
		this.mFragment = f;
	}

	@Override
	public void success(GetQRCodeOptResultBean getQRCodeOptResultBean,
			boolean userStop) {
		//登录用户成功，更新UI信息
		Log.d(TAG, "success ");
		
		// The activity's mUserInfo is updated in place first, because setViewData, both database
		// writes and the history copy below read that same object; calling them earlier would show
		// or store the old user.
		updateUserInfo(((UserManagerActivity)mFragment.getActivity()).mUserInfo, getQRCodeOptResultBean.getResult().getData());
		
		Log.d(TAG, "mActivity UserInfo NickName " + ((UserManagerActivity)mFragment.getActivity()).mUserInfo.getNickName());
		
		mFragment.setViewData();
		
		SqliteUtils.insertCurrentUser(mFragment.getActivity(), ((UserManagerActivity)mFragment.getActivity()).mUserInfo);
		SqliteUtils.addUserHistory(mFragment.getActivity(), createHistoryUserInfo(((UserManagerActivity)mFragment.getActivity()).mUserInfo));
		
		// Assumes the fragment's mEditUserInfoDialog already exists by the time polling succeeds.
		mFragment.mEditUserInfoDialog.dismiss();
	}

	/**
	 * Builds a login-history record from only eight fields of the user: avatar, bind type, email,
	 * login type, nickname, phone, refresh token and user id. Birthday, gender, address and the
	 * utoken are not carried over.
	 */
	private UserHistoryInfo createHistoryUserInfo(UserInfo currentUserInfo){
		UserHistoryInfo uif = new UserHistoryInfo();
		uif.setAvatar(currentUserInfo.getAvatar());
		uif.setBindType(currentUserInfo.getBindType());
		uif.setEmail(currentUserInfo.getEmail());
		uif.setLoginType(currentUserInfo.getLoginType());
		uif.setNickName(currentUserInfo.getNickName());
		uif.setPhone(currentUserInfo.getPhone());
		uif.setRtoken(currentUserInfo.getRtoken());
		uif.setUserId(currentUserInfo.getUserId());
		return uif;
	}

	@Override
	public void unFinish(GetQRCodeOptResultBean getQRCodeOptResultBean,
			boolean userStop) {
		//扫码并没有登录成功，不做任何操作
		Log.d(TAG, "unFinish ");
	}

	@Override
	public void qrCodeExpired(GetQRCodeOptResultBean getQRCodeOptResultBean,
			boolean userStop) {
		//二维码过期
		Log.d(TAG, "qrCodeExpired ");
	}

	@Override
	public void serverError(String error, boolean userStop) {
		Log.d(TAG, "serverError " + error);
	}
	
	/**
	 * Mutates currentUserInfo with the profile from the poll result, marks it logged in with the
	 * string "true", and returns the same object.
	 */
	private UserInfo updateUserInfo(UserInfo currentUserInfo, UserResultBean getUserResultBeanInfo) {
		
		UserInfoBean infoBean = getUserResultBeanInfo.getUserInfo();
		currentUserInfo.setAvatar(infoBean.getAvatar());
		currentUserInfo.setLoginState("true");
		
		// Tokens are replaced only when the result carries a non-empty value; for example, a
		// result with utoken "" leaves the previously stored utoken in place.
		if(getUserResultBeanInfo.getUtoken()!=null && !getUserResultBeanInfo.getUtoken().equals("")){
			Log.d(TAG, "result.getUtoken() is not empty");
			currentUserInfo.setUtoken(getUserResultBeanInfo.getUtoken());
		}
		if(getUserResultBeanInfo.getRtoken()!=null && !getUserResultBeanInfo.getRtoken().equals("")){
			Log.d(TAG, "result.getRtoken() is not empty");
			currentUserInfo.setRtoken(getUserResultBeanInfo.getRtoken());
		}
		Log.d(TAG, "mUserInfo.getUtoken() is null:" + (currentUserInfo.getUtoken() == null) + ";mUserInfo.getRtoken() is null："+(currentUserInfo.getRtoken() == null));
		// Unlike the tokens, profile fields are copied without any emptiness check.
		currentUserInfo.setUserId(infoBean.getId());
		currentUserInfo.setPhone(infoBean.getPhone());
		currentUserInfo.setNickName(infoBean.getNickName());
		currentUserInfo.setBirthday(infoBean.getBirthday());
		currentUserInfo.setGender(infoBean.getGender());
		currentUserInfo.setEmail(infoBean.getEmail());
		currentUserInfo.setCity(infoBean.getCity());
		currentUserInfo.setRegion(infoBean.getRegion());
		currentUserInfo.setCountry(infoBean.getCountry());
		currentUserInfo.setLoginType(infoBean.getLoginType());
		currentUserInfo.setAddress(infoBean.getAddress());
		currentUserInfo.setBindType(infoBean.getBindType());
		
		Log.d(TAG, "mUserInfo  onPolling " + currentUserInfo.toString());
		
		return currentUserInfo;
	}
}
