/*
 * Entry point for the user center's outside requests. It opens the welcome screen directly. For
 * login, logout and payment it starts a GetCurrentUserInfoThread and passes the outcome to a
 * completion listener built with the caller's context and appid. Listeners are kept per appid in
 * one map, held by the lazily created shared instance, and callers look them up, remove them or
 * clear them by appid.
 */
package com.ralsadex.usercenter.aidl;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsadex.usercenter.activity.WelActivity;
import com.ralsadex.usercenter.db.GetCurrentUserInfoThread;
import com.ralsadex.usercenter.listener.UserLoginGetCurrentUserCompleteListener;

import java.util.HashMap;

public class UserCenterServiceUtil {
    private static final String TAG = "UserCenter_OverSeas_" + UserCenterServiceUtil.class.getName();
	private static UserCenterServiceUtil mCenterServiceUtil = null;
	//保存listener
	private HashMap<String, IUserCenterListener> mListenerList = new HashMap<String, IUserCenterListener>();

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public   static UserCenterServiceUtil getInstance () {
		if (mCenterServiceUtil == null) {
			mCenterServiceUtil = new UserCenterServiceUtil();
		}
		return mCenterServiceUtil;
	}

	/**
	 * 启动用户中心
	 * @param context
	 */
	public void enterUserCenter(Context context) {
		Intent intent  = new Intent();
		intent.setClass(context, WelActivity.class);
		// NEW_TASK lets startActivity work when the context is not an Activity, and CLEAR_TASK
		// together with it empties that task so WelActivity becomes its only activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
		Log.d(TAG, "start UserCenter");
	}

	
	/**
	 * 用户登录接口
	 */
	public void startLoginPage(Context context , String appid, boolean isShowUserCenter) {
		// The flag is inverted here, so passing isShowUserCenter true hands noShowUserCenter false
		// to the listener.
		getCurrentUserState(context, appid, !isShowUserCenter);
	}


	private void getCurrentUserState(Context context, String appid,  boolean noShowUserCenter) {
		// The current-user lookup runs on its own thread, and its result goes to a listener built
		// from the same context, appid and flag.
		GetCurrentUserInfoThread thread = new GetCurrentUserInfoThread(context,new UserLoginGetCurrentUserCompleteListener(context ,appid, noShowUserCenter));
		thread.start();
	}

	/**
	 * 用户注销接口
	 */
	public void logOut(Context context, String appid) {
		// 判断是否已经登陆了
		GetCurrentUserInfoThread getCurrentUserInfoThread = new GetCurrentUserInfoThread(context,
				new AidlGetUserDetailCompleteToLogOutListener(context, appid));
		// Logout is left to AidlGetUserDetailCompleteToLogOutListener, which receives the
		// current-user result once the thread finishes.
		getCurrentUserInfoThread.start();
	}

	/**
	 * 启动支付流程
	 * @param tradeinfo
	 * @param userinfo
	 * @param context
	 */
	public void startPay(final String appid, String tradeinfo, String userinfo,
			Context context) {
		// Both strings only need to be non-null; an empty string still passes and goes on to the
		// user lookup.
		if (userinfo != null && tradeinfo != null) {
			// 需要确认用户是否登陆了
			GetCurrentUserInfoThread getCurrentUserInfoThread = new GetCurrentUserInfoThread(
					context, new AidlGetUserDetailCompleteToPayListener(appid,
							userinfo, tradeinfo, context));
			getCurrentUserInfoThread.start();
		} else {
			// 内部错误
            new PayCallBack().payFail(appid,
					"userinfo or tradeinfo error");
		}
	}

	
	/**
	 * Returns null when nothing was stored for that appid; a null appid is a legal HashMap key.
	 */
	public IUserCenterListener getCurrentLister(String appid) {
		IUserCenterListener listener = mListenerList.get(appid);
		return listener;
	}

	/**
	 * Returns the live map, not a copy, so entries put through it are what getCurrentLister and
	 * removeCurrentListener later act on.
	 */
	public HashMap<String, IUserCenterListener> getListenerList() {
		return mListenerList;
	}

	/**
	 * 清空所有的appid
	 */
	public void clearListenerList() {
		mListenerList.clear();
	}

	/**
	 * 移除当前的appid
	 * @param appid
	 */
	public void removeCurrentListener(String appid) {
		mListenerList.remove(appid);
	}


}
