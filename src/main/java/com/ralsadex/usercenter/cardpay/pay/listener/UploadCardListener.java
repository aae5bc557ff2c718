/*
 * Receives the result of uploading card details for a credit-card fragment. A reply whose errcode
 * equals the string "1000" hands the returned CreditCardBean to the fragment's creditCardQuickPay.
 * Any other errcode, or a network error, goes to the inherited commonFuncation instead. Every
 * callback ends by clearing the fragment reference, so one instance handles one reply.
 */
package com.ralsadex.usercenter.cardpay.pay.listener;

import android.util.Log;

import com.ralsadex.usercenter.cardpay.pay.fragment.CreditCardFragment;
import com.ralsadex.usercenter.datapase.entry.CreditCardBean;
import com.ralsadex.usercenter.datapase.entry.UploadQuickpayCardInfoBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;

public class UploadCardListener extends BaseIDataNotifyListener {

	private final String TAG = "UserCenter_OverSeas_" + UploadCardListener.class.getName();
	private CreditCardFragment mCreditCardFragment;

	/**
	 * creates a new instance of UploadCardListener.
	 * 
	 * @param creditCardFragment
	 */
	public UploadCardListener(CreditCardFragment creditCardFragment) {
		mCreditCardFragment = creditCardFragment;
	}

	@Override
	public void dataNotifySucess(Object dataReturned) {
		// A reply of another type triggers neither the fragment nor the common handling; only the
		// reference is cleared.
		if (dataReturned instanceof UploadQuickpayCardInfoBean) {
			UploadQuickpayCardInfoBean uploadQuickpayCardInfoBean = (UploadQuickpayCardInfoBean) dataReturned;
			// String.valueOf(1000) yields "1000"; getErrcode() must be non-null here, or equals
			// throws.
			if (uploadQuickpayCardInfoBean.getErrcode().equals(String.valueOf(1000))) {
				CreditCardBean bean = uploadQuickpayCardInfoBean.getResult();
				mCreditCardFragment.creditCardQuickPay(bean);
			} else {
				commonFuncation();
			}
		}
		setNull();
	}

	@Override
	public void dataError(String failReason) {
		Log.d(TAG, "fail  + " + failReason);
		commonFuncation();
		setNull();
	}

	private void setNull() {
		mCreditCardFragment = null;
	}
}
