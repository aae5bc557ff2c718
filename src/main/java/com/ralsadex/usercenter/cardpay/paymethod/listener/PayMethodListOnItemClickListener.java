/*
 * Reacts to a tap on a pay-method row. The NoDoubleOnItemClickListener base calls
 * onNoDoubleItemClick, which reads the row view's tag, logs it, hands it to the owning
 * PayMethodActivity and then asks that activity to move on.
 */
package com.ralsadex.usercenter.cardpay.paymethod.listener;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.cardpay.paymethod.activity.PayMethodActivity;
import com.ralsadex.usercenter.datapase.entry.PayMethodBean;
import com.ralsadex.usercenter.listener.base.NoDoubleOnItemClickListener;

/** A pay method chosen on the list: its row's PayMethodBean is kept and PayActivity opens with it. */
public class PayMethodListOnItemClickListener extends NoDoubleOnItemClickListener {
    private final String TAG = "UserCenter_OverSeas_" + PayMethodListOnItemClickListener.class.getName();
    private PayMethodActivity mActivity;

    public PayMethodListOnItemClickListener(PayMethodActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter must have stored the bean under this key. An untagged row yields null, which
        // is passed on unchanged.
        PayMethodBean payMethod = (PayMethodBean) view.getTag(R.string.pay_method_name_tag);
        Log.d(TAG, "pay method " + payMethod);
        mActivity.savePayMethod(payMethod);
        mActivity.startActivity();
    }
}
