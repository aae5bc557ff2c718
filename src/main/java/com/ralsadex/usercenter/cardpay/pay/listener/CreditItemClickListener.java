/*
 * Click handler that asks the PayActivity hosting a CreditCardFragment to run its no-argument
 * startActivity; the host must be a PayActivity or the cast throws ClassCastException.
 */
package com.ralsadex.usercenter.cardpay.pay.listener;

import android.view.View;

import com.ralsadex.usercenter.cardpay.pay.activity.PayActivity;
import com.ralsadex.usercenter.cardpay.pay.fragment.CreditCardFragment;

public class CreditItemClickListener implements View.OnClickListener{

	private CreditCardFragment mFragment = null;
	
	public CreditItemClickListener(CreditCardFragment fragment) {
		mFragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		((PayActivity) mFragment.getActivity()).startActivity();
	}

}
