package com.ralsadex.usercenter.listener.base;

import android.util.Log;

import com.ralsadex.usercenter.activity.base.BaseActivity;
import com.ralsadex.usercenter.datapase.entry.QuickPayBean;

public abstract class QuickPayBaseIDataNotifyListener extends BaseIDataNotifyListener {
    private final String TAG = "UserCenter_OverSeas_" + QuickPayBaseIDataNotifyListener.class.getName();

    /**
     * errcode must be a numeric string or parseInt throws. The log line allows a null getResult(),
     * which only code 1000 reads further. 1000 with pay status "1" succeeds, 1000 with another
     * status fails with the payment detail, 3003 asks for the password again, and anything else
     * fails with the description.
     */
    protected void quickPayDispose(BaseActivity mActivity, QuickPayBean bean) {
        Log.d(TAG, "QuickPayBean.errCode:" + bean.getErrcode() + ";bean.getResult().getPayStatus():" + (bean.getResult() == null
                ? null : bean.getResult().getPayStatus()));
        int errCode = Integer.parseInt(bean.getErrcode());
        switch (errCode) {
            case 1000:
                Log.d(TAG, "request success");
                if (bean.getResult().getPayStatus().equals("1")) {
                    mActivity.startActivity(true, null);
                } else {
                    mActivity.startActivity(false, bean.getResult().getPaymentDetail());
                }
                break;
            case 3003:
                Log.d(TAG, "pay passwd error, retry");
                mActivity.setPasswdErrorText();
                break;
            default:
                Log.d(TAG, "pay fail");
                mActivity.startActivity(false, bean.getDescription());
                break;
        }
    }
}
