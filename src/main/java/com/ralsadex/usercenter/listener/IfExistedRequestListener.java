/*
 * Handles the reply to the check of whether an account is already registered. A free account leads
 * to a verification code request for the entered email or phone. An existing account or any other
 * server code restores the verify button and shows a message. Each path ends by releasing the
 * activity reference.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;
import android.widget.Toast;

import com.ralsadex.usercenter.activity.RegisterActivity;
import com.ralsadex.usercenter.cardpay.utils.FLog;
import com.ralsadex.usercenter.cardpay.utils.StringRegular;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.entry.IfExistedBean;
import com.ralsadex.usercenter.datapase.request.SendAuthCodeRequest;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.Utils;

public class IfExistedRequestListener extends BaseIDataNotifyListener {

	private static final String TAG = "UserCenter_OverSeas_" + IfExistedRequestListener.class.getName();
	
	private RegisterActivity mActivity = null;
	
	public IfExistedRequestListener(RegisterActivity a){
		super();
		this.mActivity = a;
	}
	
	@Override
	public void dataNotifySucess(Object dataReturned) {
		if(dataReturned instanceof IfExistedBean){
			IfExistedBean bean = (IfExistedBean)dataReturned;
			// errcode must parse as an integer; 2000 continues registration, while 2001 and every
			// other code stop it.
			int errorCode = Integer.parseInt(bean.getErrcode());
			switch(errorCode){
				case 2000 : {
					//账号没有被注册 直接发送验证码
					Log.d(TAG, "account not exist, you can register");
					sendAuthCode();
					break;
				}
				case 2001 : {
					//账号被注册
					Log.d(TAG, "account has existed");
					mActivity.mVerifycodeBtn.restoreText();
					mActivity.setAccountHasExistText();
					commonFuncation();
					break;
				}
				default : {
					//服务器报错
					Log.d(TAG, "errorCode " + Utils.getErrorInfo(errorCode));
					mActivity.mVerifycodeBtn.restoreText();
					// The toast shows the numeric code followed by its description from
					// Utils.getErrorInfo.
					Toast.makeText(mActivity, new StringBuilder(String.valueOf(errorCode)).append("   ").append(Utils.getErrorInfo(errorCode)).toString(), Toast.LENGTH_LONG).show();
					commonFuncation();
					break;
				}
			}
		}
		// Runs after the switch, so sendAuthCode above still sees the activity; after this the
		// listener cannot handle another reply.
		setNull();
	}

	@Override
	public void dataError(String failReason) {
		Log.d(TAG, failReason);
		mActivity.setServerErrorText();;
		commonFuncation(true,mActivity);
		setNull();
		
	}
	
	/**
	 * Picks email or phone from the account text with StringRegular.isEmail and posts the request,
	 * handing the reply to a VerifyRequestListener for the same activity and button.
	 */
	private void sendAuthCode(){
		SendAuthCodeRequest mAuthCodeRequest = new SendAuthCodeRequest();
		String account = mActivity.mNumEditText.getText().toString();
		if(StringRegular.isEmail(account)){
			FLog.d(TAG, "isEmail");
			mAuthCodeRequest.email = account;
		}else{
			FLog.d(TAG, "isPhone");
			mAuthCodeRequest.phone = account;
		}
		
		Log.d(TAG, "phone length  " + mAuthCodeRequest.phone.length() + "   email length  " + mAuthCodeRequest.email.length());
		
		Const.postJsonFromServer(mAuthCodeRequest, new VerifyRequestListener(mActivity, mActivity.mVerifycodeBtn), false);
	}
	
	private void setNull(){
		mActivity = null;
	}

}
