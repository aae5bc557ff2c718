/*
 * Handles the server's answer to a request to set a new payment password on PayPasswdActivity. A
 * status of "1" goes straight on to the quick payment, and "0" shows the server error text. Any
 * other status hands the parsed error code to NetErrorDisposeImpl. Unlike the other listeners
 * here, both callbacks also call the base-class implementation.
 */
package com.ralsadex.usercenter.cardpay.paymethod.listener;

import android.util.Log;

import com.ralsadex.usercenter.cardpay.passwd.activity.PayPasswdActivity;
import com.ralsadex.usercenter.datapase.entry.SetPayPWDBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.neterror.NetErrorDisposeImpl;

public class SetPasswdRequestListener extends BaseIDataNotifyListener {
    private final String TAG = "UserCenter_OverSeas_" + SetPasswdRequestListener.class.getName();

    private PayPasswdActivity mActivity;

    public SetPasswdRequestListener(PayPasswdActivity activity) {
        mActivity = activity;
    }

    @Override
    public void dataNotifySucess(Object data_returned) {
        super.dataNotifySucess(data_returned);
        if (data_returned instanceof SetPayPWDBean) {
            SetPayPWDBean bean = (SetPayPWDBean) data_returned;
            final String STATUS_SUCCESS = "1";
            final String STATUS_FAIL = "0";
            // Success is judged by the result's set status, not by the error code, which is read
            // only in the fallback branch.
            String isSuccess = bean.getResult().getSetStatus();
            if (isSuccess.equals(STATUS_SUCCESS)) {
                Log.d(TAG, "set passwd success");
                mActivity.quickPay();
            } else if (isSuccess.equals(STATUS_FAIL)) {
                Log.d(TAG, "set passwd fail");
                mActivity.setServerErrorText();
            } else {
                NetErrorDisposeImpl netErrorDisposeImpl = new NetErrorDisposeImpl(mActivity,
                        mActivity.mAppid);
                // The error code is parsed only for routing: for example, a status of "2" with
                // errcode "1005" passes 1005 and the description on to the handler.
                netErrorDisposeImpl.extremeUncatchError(Integer.parseInt(bean.getErrcode()),
                        bean.getDescription());
            }
        }
        commonFuncation();
        setNull();
    }

    @Override
    public void dataError(String fail_reason) {
        Log.d(TAG, fail_reason);
        super.dataError(fail_reason);
        commonFuncation(true, mActivity);
        setNull();
    }

    private void setNull() {
        mActivity = null;
    }
}
