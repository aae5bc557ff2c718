/*
 * Reacts to the payment status polled for an e-wallet QR code and reports the result directly to
 * the PayActivity passed in. Only the success callback does anything; the unfinished, expired and
 * server-error callbacks are empty.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;

import com.ralsadex.usercenter.cardpay.pay.activity.PayActivity;
import com.ralsadex.usercenter.common.mywidget.qrview.OnPollingListener;
import com.ralsadex.usercenter.datapase.entry.GetPayQRCodeOptResultBean;
import com.ralsadex.usercenter.datapase.entry.PayStatusDataBean;

public class EWalletFragmentQRCodeOnPollingListener implements OnPollingListener<GetPayQRCodeOptResultBean>{
	
	private final String TAG = "UserCenter_OverSeas_" + EWalletFragmentQRCodeOnPollingListener.class.getName();
	
	/**
	 * The activity that receives the pay result; it is set once in the constructor and never
	 * cleared.
	 */
	private PayActivity mActivity = null;
	
	public EWalletFragmentQRCodeOnPollingListener(PayActivity a){
		mActivity = a;
	}
	
	@Override
	public void success(GetPayQRCodeOptResultBean bean, boolean isTopActivity) {
		if(bean instanceof GetPayQRCodeOptResultBean){
			GetPayQRCodeOptResultBean getPayQRCodeOptResultBean = bean;
			// The status is read only when errcode is "1000"; any other errcode ends the callback
			// without notifying the activity.
			if(getPayQRCodeOptResultBean.getErrcode().equals(String.valueOf(1000))){
				
				PayStatusDataBean payStatusDataBean = bean.getResult().getData();
				
				Log.d(TAG, "pay payStatusDataBean.getPayStatus():"+payStatusDataBean.getPayStatus());
				
				// Status "1" calls paySuccess(true, null), and "0", "-1" and "-2" call
				// paySuccess(false, detail); an unrecognised status makes no call.
				if(payStatusDataBean.getPayStatus().equals(String.valueOf(1))){//支付成功
					Log.d(TAG, "pay success");
					mActivity.paySuccess(true, null);
					
				}else if(payStatusDataBean.getPayStatus().equals(String.valueOf(0))){//支付失败
					Log.d(TAG, "pay fail");
					mActivity.paySuccess(false, payStatusDataBean.getPaymentDetail());
				}else if(payStatusDataBean.getPayStatus().equals(String.valueOf(-1))){//未支付
					Log.d(TAG, "pay no pay");
					mActivity.paySuccess(false, payStatusDataBean.getPaymentDetail());
				}else if(payStatusDataBean.getPayStatus().equals(String.valueOf(-2))){//过期
					Log.d(TAG, "pay out date");
					mActivity.paySuccess(false, payStatusDataBean.getPaymentDetail());
				}
			}
		}
	}

	@Override
	public void unFinish(GetPayQRCodeOptResultBean bean,
			boolean isTopActivity) {
	}

	@Override
	public void qrCodeExpired(GetPayQRCodeOptResultBean bean,
			boolean isTopActivity) {
	}

	@Override
	public void serverError(String error, boolean isTopActivity) {
	}

}
