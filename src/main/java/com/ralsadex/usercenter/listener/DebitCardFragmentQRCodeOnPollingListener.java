/*
 * Reacts to the payment status polled for a debit card QR code shown in a fragment. Only success
 * acts: it reads the pay status string and reports the outcome to the PayActivity that hosts the
 * fragment. The other callbacks only log.
 */
package com.ralsadex.usercenter.listener;

import androidx.fragment.app.Fragment;
import android.util.Log;

import com.ralsadex.usercenter.cardpay.pay.activity.PayActivity;
import com.ralsadex.usercenter.common.mywidget.qrview.OnPollingListener;
import com.ralsadex.usercenter.datapase.entry.GetPayQRCodeOptResultBean;
import com.ralsadex.usercenter.datapase.entry.PayStatusDataBean;

public class DebitCardFragmentQRCodeOnPollingListener implements OnPollingListener<GetPayQRCodeOptResultBean>{
	
	private final String TAG = "UserCenter_OverSeas_" + DebitCardFragmentQRCodeOnPollingListener.class.getName();
	
	/**
	 * Flags passed as the first argument of PayActivity.paySuccess.
	 */
	private final boolean PAY_SUCCESS = true;
	private final boolean PAY_FAIL = false;
	
	/**
	 * Held as a plain Fragment, but its activity is cast to PayActivity, so the fragment must be
	 * hosted there.
	 */
	private Fragment mFragment = null;
	
	public DebitCardFragmentQRCodeOnPollingListener(Fragment mFragment){
		this.mFragment = mFragment;
	}

	@Override
	public void success(GetPayQRCodeOptResultBean bean, boolean uiIsInTop) {
		Log.d(TAG, "Debit Card Pay Success!");
		PayStatusDataBean payStatusDataBean = bean.getResult().getData();
		Log.d(TAG, "pay payStatusDataBean.getPayStatus():"+payStatusDataBean.getPayStatus());
		// Status is compared as a string. "1" reports success with no detail, while "0", "-1" and
		// "-2" report failure with the payment detail; any other value makes no call.
		if(payStatusDataBean.getPayStatus().equals(String.valueOf(1))){
			Log.d(TAG, "pay success");
			((PayActivity)mFragment.getActivity()).paySuccess(PAY_SUCCESS, null);
			
		}else if(payStatusDataBean.getPayStatus().equals(String.valueOf(0))){
			Log.d(TAG, "pay fail");
			((PayActivity)mFragment.getActivity()).paySuccess(PAY_FAIL, payStatusDataBean.getPaymentDetail());
		}else if(payStatusDataBean.getPayStatus().equals(String.valueOf(-1))){
			Log.d(TAG, "pay no pay");
			((PayActivity)mFragment.getActivity()).paySuccess(PAY_FAIL, payStatusDataBean.getPaymentDetail());
		}else if(payStatusDataBean.getPayStatus().equals(String.valueOf(-2))){
			Log.d(TAG, "pay out date");
			((PayActivity)mFragment.getActivity()).paySuccess(PAY_FAIL, payStatusDataBean.getPaymentDetail());
		}
		
	}

	@Override
	public void unFinish(GetPayQRCodeOptResultBean bean, boolean uiIsInTop) {
		Log.d(TAG, "Debit Card Pay unFinish!");
	}

	@Override
	public void qrCodeExpired(GetPayQRCodeOptResultBean bean,
			boolean uiIsInTop) {
		Log.d(TAG, "Debit Card Pay QRCode Expired!");
		
	}

	@Override
	public void serverError(String error, boolean uiIsInTop) {
		Log.d(TAG, "Debit Card Pay Server Error!");
	}

}
