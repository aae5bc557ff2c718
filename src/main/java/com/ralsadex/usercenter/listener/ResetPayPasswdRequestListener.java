/*
 * Handles the reply to a pay-password reset for any BaseActivity. Code 1000 shows a "Reset
 * Success!" toast and finishes the activity, 2011 sets the auth-code error text, and any other
 * code is only logged.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;

import com.ralsadex.usercenter.activity.base.BaseActivity;
import com.ralsadex.usercenter.datapase.entry.UpdatePasswordBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.Utils;

public class ResetPayPasswdRequestListener extends BaseIDataNotifyListener{
	private final String TAG = "UserCenter_OverSeas_" + ResetPayPasswdRequestListener.class.getName();
	private BaseActivity mActivity;
	public ResetPayPasswdRequestListener(BaseActivity activity){
		mActivity = activity;
	}
	
	@Override
	public void dataNotifySucess(Object dataReturned) {
		if (dataReturned instanceof UpdatePasswordBean) {
			UpdatePasswordBean mUpdatePasswordBean = (UpdatePasswordBean) dataReturned;
			int errcode = Integer.parseInt(mUpdatePasswordBean.getErrcode());
			switch (errcode) {
			case 1000:
				Log.d(TAG, "success");
				Utils.showToast(mActivity, "Reset Success!");
				mActivity.finish();
				break;
			case 2011:
				Log.d(TAG, "auth code is error");
				mActivity.setAuthCodeErrorText();
				break;
			default:
				Log.d(TAG, "fail " + Utils.getErrorInfo(errcode));
				break;
			}
		}
		// Runs for every reply before the reference is cleared, including after finish() in the
		// 1000 branch.
		commonFuncation();
		mActivity = null;
	}
	
	@Override
	public void dataError(String failReason) {
		Log.d(TAG, "Server error " + failReason);
		// The activity is still needed after commonFuncation to set the server-error text, so the
		// reference is cleared last.
		commonFuncation(true, mActivity);
		mActivity.setServerErrorText();
		mActivity = null;
	}
	

}
