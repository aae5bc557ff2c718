/*
 * Turns the server reply to a password reset into feedback on the activity, chosen by its numeric
 * error code. Code 1000 passes the result to resetSuccess, and 2000, 2011 and 2012 set the
 * account, auth-code and password-format texts. Other codes only log. Each reply path ends in
 * commonFuncation.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;

import com.ralsadex.usercenter.activity.ResetPWDActivity;
import com.ralsadex.usercenter.datapase.entry.ResetPasswordBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.Utils;

public class ResetUserPasswdRequestListener extends BaseIDataNotifyListener{

	private final String TAG = "UserCenter_OverSeas_" + ResetPayPasswdRequestListener.class.getName();
	private ResetPWDActivity mActivity;

	public ResetUserPasswdRequestListener(ResetPWDActivity context) {
		super();
		this.mActivity = context;
	}

	@Override
	public void dataNotifySucess(Object subclassData) {
		// Data of any other type skips the switch and goes straight to commonFuncation.
		if( subclassData instanceof ResetPasswordBean){
			ResetPasswordBean registerBean = ((ResetPasswordBean) subclassData);
			String errorCode = registerBean.getErrcode();
			// Integer.parseInt throws NumberFormatException for a missing or non-numeric code,
			// such as null or "abc".
			int error_code = Integer.parseInt(errorCode);
			switch (error_code) {
			case 1000:
				Log.d(TAG, "success");
				mActivity.resetSuccess(registerBean.getResult());
				break;
			case 2000:
				Log.d(TAG, "Account not exist");
				mActivity.setAccountNotExistText();
				break;
			case 2011:
				Log.d(TAG, "auth code is error");
				mActivity.setAuthCodeErrorText();
				break;
			case 2012:
				Log.d(TAG, "the passwd format is error");
				mActivity.setPasswdFormatErrorText();
				break;
			default:
				Log.d(TAG, "fail " + Utils.getErrorInfo(error_code));
				mActivity = null;
				break;
			}
		}
		commonFuncation();
	}

	@Override
	public void dataError(String errorInfo) {
		Log.d(TAG, "error " + errorInfo);
		mActivity = null;
		commonFuncation(true, mActivity);
	}
}
