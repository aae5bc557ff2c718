/*
 * Routes the reply to a credit card quick-pay request to whichever activity started it, held only
 * as T and dispatched by instanceof. On errcode 1000 a pay status of "1" reports success to
 * PayPasswdActivity or PayActivity, and any other status reports failure with the payment detail;
 * 3003 asks the activity to show a password error; other codes report failure with the server
 * description. Transport errors report failure with the reason. Both callbacks finish with the
 * base cleanup and drop the activity reference.
 */
package com.ralsadex.usercenter.cardpay.pay.listener;

import android.util.Log;

import com.ralsadex.usercenter.activity.base.BaseActivity;
import com.ralsadex.usercenter.cardpay.passwd.activity.PayPasswdActivity;
import com.ralsadex.usercenter.cardpay.pay.activity.PayActivity;
import com.ralsadex.usercenter.datapase.entry.QuickPayBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;

public class CreditCardQuickPayListener<T> extends BaseIDataNotifyListener {

    private final String TAG = "UserCenter_OverSeas_" + CreditCardQuickPayListener.class.getName();
    private T mActivity = null;


    /**
     * The casts to BaseActivity below require T to be a BaseActivity subclass at runtime,
     * otherwise those branches throw ClassCastException.
     */
    public CreditCardQuickPayListener(T activity, String appid) {
        mActivity = activity;
    }

    @Override
    public void dataNotifySucess(Object dataReturned) {
        if (dataReturned instanceof QuickPayBean) {
            QuickPayBean bean = (QuickPayBean) dataReturned;
            // getResult() is read before the errcode is checked, so the log line allows a null
            // result when the response is an error.
            Log.d(TAG, "QuickPayBean.errCode:" + bean.getErrcode() + ";" + "bean.getResult().getPayStatus():" + (bean.getResult() == null ? null : bean.getResult().getPayStatus()));
            int errCode = Integer.parseInt(bean.getErrcode());
            switch (errCode) {
                case 1000:
                    // This branch requires a non-null result and pay status; "1" is the only
                    // status treated as paid.
                    if (bean.getResult().getPayStatus().equals("1")) {
                        if(mActivity instanceof PayPasswdActivity){
                            ((PayPasswdActivity) mActivity).startActivity(true, null);
                        }else if(mActivity instanceof PayActivity){
                            ((PayActivity) mActivity).paySuccess(true, null);
                        }
                    } else {
                        Log.d(TAG, "creditcard pay fail 1");
                        ((BaseActivity) mActivity).startActivity(false, bean.getResult().getPaymentDetail());
                    }
                    break;
                case 3003:
                    Log.d(TAG, "pay passwd error, retry");
                    ((BaseActivity) mActivity).setPasswdErrorText();
                    break;
                default:
                    Log.d(TAG, "pay fail");
                    ((BaseActivity) mActivity).startActivity(false, bean.getDescription());
                    break;
            }

        }
        commonFuncation();
        setNull();
    }

    @Override
    public void dataError(String failReason) {
        Log.d(TAG, "fail " + " + " + failReason);
        payFail(failReason);
        commonFuncation();
        setNull();
    }

    /**
     * Reports failure to whichever of the two activity types is held; an activity of any other
     * type receives nothing.
     */
    private void payFail(String paymentDetail) {
        if (mActivity instanceof PayPasswdActivity) {
            ((PayPasswdActivity) mActivity).startActivity(false, paymentDetail);
        } else if (mActivity instanceof PayActivity) {
            ((PayActivity) mActivity).paySuccess(false, paymentDetail);
        }
    }

    private void setNull() {
        // Clearing the reference means the listener must not be reused for a second reply.
        mActivity = null;
    }


}
