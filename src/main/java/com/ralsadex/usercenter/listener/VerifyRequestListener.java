/*
 * Turns the reply to a send-verification-code request into feedback on the given activity and
 * countdown button. A success shows a toast. A send failure or an unknown code restores the button
 * text so it can be pressed again. The auth-code and limit codes only set an error text and leave
 * the button as it is. Every path ends with commonFuncation and setNull, so an instance serves one
 * reply.
 */
package com.ralsadex.usercenter.listener;

import android.tclwidget.TCLToast;
import android.util.Log;
import android.widget.Toast;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.activity.base.BaseActivity;
import com.ralsadex.usercenter.common.mywidget.timecount.TimeCountButton;
import com.ralsadex.usercenter.datapase.ErrorCode;
import com.ralsadex.usercenter.datapase.entry.SendAuthCodeBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.Utils;

public class VerifyRequestListener extends BaseIDataNotifyListener {

	private final String TAG = "UserCenter_OverSeas_" + VerifyRequestListener.class.getName();

	private BaseActivity mActivity = null;
	private TimeCountButton mVerifycodeBtn = null;

	public VerifyRequestListener(BaseActivity activity, TimeCountButton verifycodeBtn) {
		super();
		this.mActivity = activity;
		this.mVerifycodeBtn = verifycodeBtn;
	}

	@Override
	public void dataNotifySucess(Object subclassData) {
		if (subclassData instanceof SendAuthCodeBean) {
			SendAuthCodeBean sendBean = ((SendAuthCodeBean) subclassData);
			String errorCode = sendBean.getErrcode();
			// Integer.parseInt throws NumberFormatException for a code that is not a plain
			// integer.
			int error_code = Integer.parseInt(errorCode);
			switch (error_code) { // 应根据真正的错误码来分发数据
			case 1000:
				Log.d(TAG, "send success");
				TCLToast.makeText(mActivity, mActivity.getString(R.string.send_success), Toast.LENGTH_SHORT).show();
				break;
			case 1001:
				Log.d(TAG, "send error " + Utils.getErrorInfo(error_code));
				TCLToast.makeText(mActivity, mActivity.getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
				mVerifycodeBtn.restoreText();
				break;
			case 2011:
				Log.d(TAG, "send error " + Utils.getErrorInfo(error_code));
				mActivity.setAuthCodeErrorText();
				break;
			case 2030:
				Log.d(TAG, "send error " + Utils.getErrorInfo(error_code));
				mActivity.setAuthCodeLimitErrorText();
				break;
			default:
				Log.d(TAG, "errorCode " + Utils.getErrorInfo(error_code));
				mActivity.setServerErrorText();
				mVerifycodeBtn.restoreText();
				break;
			}
		}
		commonFuncation();
		setNull();
	}

	@Override
	public void dataError(String errorInfo) {
		Log.d(TAG, "error " + errorInfo + "ErrorCode.TIMEOUTERROR.code()==" + ErrorCode.TIMEOUTERROR.code());
		// Only an errorInfo equal to the timeout code leaves the countdown running; any other
		// error restores the button.
		if (errorInfo.equals(ErrorCode.TIMEOUTERROR.code())) {
			Log.d(TAG, "timeout 不做任何处理，有可能用户还可以收到验证码，如果收不到，计时结束后，用户重新发送");
			commonFuncation();
			setNull();
		} else {
			mVerifycodeBtn.restoreText();
			// mActivity is passed here before setNull clears it.
			commonFuncation(true, mActivity);
			setNull();
		}
	}

	/**
	 * Clears both references, so a later callback on this instance would find them null.
	 */
	private void setNull(){
		mActivity = null;
		mVerifycodeBtn = null;
	}
}
