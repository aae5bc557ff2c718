/*
 * Polling callback for the reset-password QR code. Only a successful poll acts, passing the
 * result's data to ResetPWDActivity.resetSuccess; the unfinished, expired and server-error
 * callbacks do nothing.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;

import com.ralsadex.usercenter.activity.ResetPWDActivity;
import com.ralsadex.usercenter.common.mywidget.qrview.OnPollingListener;
import com.ralsadex.usercenter.datapase.entry.GetQRCodeOptResultBean;

public class ResetPasswdOnPollingListener implements OnPollingListener<GetQRCodeOptResultBean>  {

    private final String TAG = "UserCenter_OverSeas_" + ResetPasswdOnPollingListener.class.getName();
    
    private ResetPWDActivity mActivity;
    
    public ResetPasswdOnPollingListener( ResetPWDActivity activity ){
        mActivity = activity;
    }
	
	@Override
	public void success(GetQRCodeOptResultBean t, boolean isAlive) {
		Log.d( TAG, "onPolling reset success" );
		// Reads t.getResult().getData() directly; the isAlive flag is not consulted.
		mActivity.resetSuccess( t.getResult().getData() );
	}

	/**
	 * Empty: an unfinished poll changes nothing on the screen.
	 */
	@Override
	public void unFinish(GetQRCodeOptResultBean t, boolean isStart) {
	}

	@Override
	public void qrCodeExpired(GetQRCodeOptResultBean t, boolean isAlive) {
	}

	@Override
	public void serverError(String failReason, boolean isAlive) {
	}

}
