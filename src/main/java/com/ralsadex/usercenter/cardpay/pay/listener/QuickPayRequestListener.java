/*
 * Handles the reply to a quick-pay request sent from the password screen. On success a
 * QuickPayBean is passed to the inherited quickPayDispose with the stored activity. On failure the
 * activity is told to show the failure and then close its activities. Both paths end with the base
 * class's common handling and then drop the activity reference, so each instance serves one reply.
 */
package com.ralsadex.usercenter.cardpay.pay.listener;

import android.util.Log;

import com.ralsadex.usercenter.cardpay.passwd.activity.PayPasswdActivity;
import com.ralsadex.usercenter.datapase.entry.QuickPayBean;
import com.ralsadex.usercenter.listener.base.QuickPayBaseIDataNotifyListener;

public class QuickPayRequestListener extends QuickPayBaseIDataNotifyListener {

	private final String TAG = "UserCenter_OverSeas_" + QuickPayRequestListener.class.getName();
	private PayPasswdActivity mActivity;

	/**
	 * creates a new instance of QuickPayRequestListener.
	 * 
	 * @param payPasswdActivity
	 * @param appid
	 */
	public QuickPayRequestListener(PayPasswdActivity payPasswdActivity , String appid) {
		super();
		this.mActivity = payPasswdActivity;
	}

	@Override
	public void dataNotifySucess(Object dataReturned) {
		super.dataNotifySucess(dataReturned);
		Log.d(TAG, "request success");
		// A reply of any other type skips the quick-pay step but still reaches the common handling
		// and the reference release.
		if (dataReturned instanceof QuickPayBean) {
			QuickPayBean bean = (QuickPayBean) dataReturned;
			quickPayDispose(mActivity, bean);
		}
		commonFuncation();
		setNull();
	}

	@Override
	public void dataError(String failReason) {
		super.dataError(failReason);
		mActivity.startActivity(false, failReason);
		mActivity.finishActivities();
		// The error path uses the overload that takes a flag and the activity, unlike the success
		// path.
		commonFuncation(true, mActivity);
		setNull();
	}

	private void setNull() {
		mActivity = null;
	}
}
