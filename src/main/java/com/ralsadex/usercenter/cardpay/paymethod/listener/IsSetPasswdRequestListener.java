/*
 * Handles the server's answer to whether the user already has a payment password. It records the
 * answer on PayPasswdActivity.hasSetPayPasswd, then has the activity wire its listeners and build
 * its view. PasswdFragmentButtonClickListener later branches on that flag. Any error code other
 * than 1000 goes to NetErrorDisposeImpl, a transport failure goes to the base error helper, and
 * the activity reference is dropped once the response is handled.
 */
package com.ralsadex.usercenter.cardpay.paymethod.listener;

import android.util.Log;

import com.ralsadex.usercenter.cardpay.passwd.activity.PayPasswdActivity;
import com.ralsadex.usercenter.datapase.entry.IsSetPayPWDBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.Utils;
import com.ralsadex.usercenter.util.neterror.NetErrorDisposeImpl;

public class IsSetPasswdRequestListener extends BaseIDataNotifyListener {
    private final String TAG = "UserCenter_OverSeas_" + IsSetPasswdRequestListener.class.getName();
    private PayPasswdActivity mActivity;
    private static final String HAS_SET_PAY_PASSWD = "1";
    private static final String NOT_SET_PAY_PASSWD = "0";
    
    public IsSetPasswdRequestListener(PayPasswdActivity mActivity) {
        this.mActivity = mActivity;
    }
    @Override
    public void dataNotifySucess(Object data_returned) {
        if (data_returned instanceof IsSetPayPWDBean) {
            IsSetPayPWDBean bean = (IsSetPayPWDBean)data_returned;
            // The bean's error code arrives as a string, and 1000 is the only code treated as
            // success here.
            int errorCode = Integer.parseInt(bean.getErrcode());
            switch (errorCode) {
                case 1000: {
                    Log.d(TAG, "success");
                    // A status other than "0" or "1" leaves hasSetPayPasswd at its previous value,
                    // but the listener and view setup below still run.
                    if(bean.getResult().getSetStatus().equals(NOT_SET_PAY_PASSWD)) {
                        mActivity.hasSetPayPasswd = false;    
                    } else if (bean.getResult().getSetStatus().equals(HAS_SET_PAY_PASSWD)) {
                        mActivity.hasSetPayPasswd = true;
                    }
                    // initListener and setView run only after the flag is recorded, so both see
                    // the server's answer.
                    mActivity.initListener();
                    mActivity.setView();
                    break;
                }
                default: {
                    Log.d(TAG, "fail " + errorCode + " " + Utils.getErrorInfo(errorCode));
                    NetErrorDisposeImpl netErrorDisposeImpl = new NetErrorDisposeImpl(mActivity, mActivity.mAppid);
                    netErrorDisposeImpl.extremeUncatchError(errorCode, bean.getDescription());
                }
            }
        }
        commonFuncation();
        setNull();
    }
    
    @Override
    public void dataError(String fail_reason) {
        Log.d(TAG, fail_reason);
        commonFuncation(true, mActivity);
        setNull();
    }
    
    private void setNull() {
        mActivity = null;
    }
}
