/*
 * Receives the server's list of payment methods for PayMethodFragment. On code 1000 it passes the
 * list to the fragment. Other codes go to NetErrorDisposeImpl, built from the fragment's activity
 * and appid. A transport failure goes to the base error helper with that activity. Both paths then
 * drop the fragment reference.
 */
package com.ralsadex.usercenter.cardpay.paymethod.listener;

import android.util.Log;

import com.ralsadex.usercenter.cardpay.paymethod.fragment.PayMethodFragment;
import com.ralsadex.usercenter.datapase.entry.PaymentMethodsBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.Utils;
import com.ralsadex.usercenter.util.neterror.NetErrorDisposeImpl;

public class PaymentMethodsRequestListener extends BaseIDataNotifyListener {
    private final String TAG = "UserCenter_OverSeas_" + PaymentMethodsRequestListener.class.getName();
    private PayMethodFragment mFragment;
    
    public PaymentMethodsRequestListener(PayMethodFragment mFragment) {
        this.mFragment = mFragment;
    }
    
    @Override
    public void dataNotifySucess(Object returned_data) {
        if (returned_data instanceof PaymentMethodsBean) {
            PaymentMethodsBean bean = (PaymentMethodsBean) returned_data;
            // The raw error-code string is logged before it is parsed, so it appears in the log
            // even when it is not numeric.
            Log.d(TAG, "errorCode " + bean.getErrcode());
            
            int errorCode = Integer.parseInt(bean.getErrcode());
            switch (errorCode) {
                case 1000: {
                    Log.i(TAG, "success request payment methods data");
                    // Only the methods list from the result is forwarded; any other fields of the
                    // result are not used here.
                    mFragment.setPaymentMethodData(bean.getResult().getPaymentMethods());
                    break;
                }
    
                default: {
                    Log.i(TAG, "fail request payment methods data   " + Utils.getErrorInfo(errorCode));
                    NetErrorDisposeImpl mNetErrorDisposeImpl = new NetErrorDisposeImpl(mFragment.getActivity(), mFragment.appid);
                    mNetErrorDisposeImpl.extremeUncatchError(errorCode, bean.getDescription());
                } 
            }
        }
        commonFuncation();
        setNull();
    }

    @Override
    public void dataError(String fail_reason) {
        Log.i(TAG, "request payment methods data error   " + fail_reason);
        // The activity is read from the fragment before setNull clears the fragment reference.
        commonFuncation(true, mFragment.getActivity());
        setNull();
    }
    
    private void setNull() {
        mFragment = null;
    }
}
