/*
 * Checks whether the account typed on the reset-password screen exists, as the step before a
 * verification code is sent. Reply code 2001 (account exists) posts a SendAuthCodeRequest for the
 * same account, and VerifyRequestListener handles that reply together with the screen's
 * verify-code button. Code 2000 shows the account-not-exist text, and 1001 or any other code shows
 * the server-error text. Each path other than 2001 restores the button text and calls
 * commonFuncation.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;

import com.ralsadex.usercenter.activity.ResetPWDActivity;
import com.ralsadex.usercenter.cardpay.utils.FLog;
import com.ralsadex.usercenter.cardpay.utils.StringRegular;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.entry.IfExistedBean;
import com.ralsadex.usercenter.datapase.request.SendAuthCodeRequest;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.Utils;

public class ResetPasswdIsAccountExistedRequestListener extends
		BaseIDataNotifyListener {
	private final String TAG = "UserCenter_OverSeas_" + ResetPasswdIsAccountExistedRequestListener.class.getName();
	private ResetPWDActivity mActivity;

	public ResetPasswdIsAccountExistedRequestListener(ResetPWDActivity mContext) {
		this.mActivity = mContext;
	}

	@Override
	public void dataNotifySucess(Object dataReturned) {
		if( dataReturned instanceof IfExistedBean ){
            IfExistedBean result = ( IfExistedBean )dataReturned;
            // parseInt throws on a null or non-numeric errcode; the log lines below repeat the
            // same parse.
            switch( Integer.parseInt( result.getErrcode() ) ){
	            case 2001:
	            	Log.d( TAG, "account existed!" );
	            	// This branch neither restores the button text nor calls commonFuncation; the
	            	// chained request's listener receives the next reply.
	            	sendAuthCode();
	            	break;
	            case 2000:
	            	Log.d( TAG, "account not existed" );
	            	mActivity.setAccountNotExistText();
	            	mActivity.mVerifycodeBtn.restoreText();
	            	commonFuncation();
	            	break;
	            // Handled exactly like the default branch.
	            case 1001:
	            	Log.d( TAG, "error " + Utils.getErrorInfo(Integer.parseInt( result.getErrcode() )) );
	            	mActivity.setServerErrorText();
	            	mActivity.mVerifycodeBtn.restoreText();
	            	commonFuncation();
	            	break;
	            default:
	            	Log.d( TAG, "error " + Utils.getErrorInfo(Integer.parseInt( result.getErrcode() )) );
	            	mActivity.setServerErrorText();
	            	mActivity.mVerifycodeBtn.restoreText();
	            	commonFuncation();
	            	break;
            }
		}
		
	}

	@Override
	public void dataError(String failReason) {
		Log.d( TAG, "server error " + failReason );
		mActivity.setServerErrorText();
		mActivity.mVerifycodeBtn.restoreText();
		// This class keeps its activity reference after either callback.
		commonFuncation( true ,mActivity );
	}
	
	private void sendAuthCode(){
    	SendAuthCodeRequest mRequest = new SendAuthCodeRequest();
    	getAccount( mRequest );
    	Const.postJsonFromServer( mRequest, new VerifyRequestListener( mActivity, mActivity.mVerifycodeBtn ), false );
    }

	/**
	 * Reads the account from the edit text when the reply arrives, not from a copy taken when the
	 * check was sent. Text that passes StringRegular.isEmail goes to the email field; anything
	 * else goes to the phone field.
	 */
	private void getAccount(SendAuthCodeRequest mRequest) {
		String account = mActivity.mNumEditText.getText().toString();
		if (StringRegular.isEmail(account)) {
			FLog.d(TAG, "isEmail");
			mRequest.email = account;
		} else {
			FLog.d(TAG, "isPhone");
			mRequest.phone = account;
		}

	}

}
