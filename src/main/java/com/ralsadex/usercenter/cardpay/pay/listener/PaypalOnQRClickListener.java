/*
 * Tapping the Paypal QR image asks PaypalFragment to fetch a new image and records a refresh
 * report tagged "PAY_PAL".
 */
package com.ralsadex.usercenter.cardpay.pay.listener;

import android.view.View;

import com.ralsadex.usercenter.bi.DataReports;
import com.ralsadex.usercenter.cardpay.pay.fragment.PaypalFragment;
import com.ralsadex.usercenter.common.mywidget.qrview.OnQRClickListener;

public class PaypalOnQRClickListener implements OnQRClickListener{

    private PaypalFragment mFragment = null;

    public PaypalOnQRClickListener(PaypalFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        mFragment.getQRImage();
        // getClass is called on the fragment, so the report carries the fragment's class name
        // together with its user id.
        DataReports.RefreshQRImageBI(mFragment.getClass().getName(), mFragment.mUserInfo.getUserId(), "PAY_PAL");
    }

}
