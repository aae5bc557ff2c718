/*
 * Handles a click on the confirm button by opening the payment-method screen: each click builds a
 * new PayMethodFragment and hands it to the owning PayMethodActivity.
 */
package com.ralsadex.usercenter.cardpay.paymethod.listener;

import android.util.Log;
import android.view.View;

import com.ralsadex.usercenter.cardpay.paymethod.activity.PayMethodActivity;
import com.ralsadex.usercenter.cardpay.paymethod.fragment.PayMethodFragment;

public class ConfirmButtonClickListener implements View.OnClickListener {
    private final String TAG = "UserCenter_OverSeas_" + ConfirmButtonClickListener.class.getName();
    private PayMethodActivity mActivity;
    
    public ConfirmButtonClickListener(PayMethodActivity mActivity) {
        this.mActivity = mActivity;
    }
    
    @Override
    public void onClick(View v) {
        Log.d(TAG, "turn to pay Activity");
        // A fresh fragment is created on every click, so repeated clicks each pass a separate
        // instance to addFragment under the same "payMethod" tag.
        PayMethodFragment fragment = new PayMethodFragment();
        mActivity.addFragment(fragment, "payMethod", true);
    }
}
