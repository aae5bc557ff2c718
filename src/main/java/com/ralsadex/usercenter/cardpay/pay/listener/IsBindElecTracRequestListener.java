/*
 * Decides the pay flow from whether the user has bound the electronic agreement. On errcode 1000 a
 * bind status of "0" tells PayActivity to add its QR code fragment, while "1" starts the next
 * activity and finishes the current one; any other status does nothing. Other codes are logged and
 * passed to NetErrorDisposeImpl. Both callbacks run the base cleanup and release the activity.
 */
package com.ralsadex.usercenter.cardpay.pay.listener;

import android.util.Log;

import com.ralsadex.usercenter.cardpay.pay.activity.PayActivity;
import com.ralsadex.usercenter.datapase.entry.IsBindElecTractionBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.Utils;
import com.ralsadex.usercenter.util.neterror.NetErrorDisposeImpl;

public class IsBindElecTracRequestListener extends BaseIDataNotifyListener {
    private final String TAG = "UserCenter_OverSeas_" + IsBindElecTracRequestListener.class.getName();
    private PayActivity mPayActivity = null;

    public IsBindElecTracRequestListener(PayActivity payActivity) {
        mPayActivity = payActivity;
    }

    @Override
    public void dataNotifySucess(Object dataReturned) {
        if (dataReturned instanceof IsBindElecTractionBean) {
            IsBindElecTractionBean bean = (IsBindElecTractionBean) dataReturned;
            // A non-numeric errcode makes parseInt throw NumberFormatException before cleanup
            // runs.
            int errCode = Integer.parseInt(bean.getErrcode());
            switch (errCode) {
                case 1000:
                    addViewToPay(bean);
                    break;

                default:
                    Log.d(TAG, "there hava some error, " + Utils.getErrorInfo(errCode));
                    NetErrorDisposeImpl netErrorDisposeImpl = new NetErrorDisposeImpl(mPayActivity, mPayActivity.mAppid);
                    netErrorDisposeImpl.extremeUncatchError(errCode, bean.getDescription());
                    break;
            }
        }
        commonFuncation();
        setNull();
    }

    @Override
    public void dataError(String failReason) {
        Log.i(TAG, "request is bind elect error  " + failReason);
        commonFuncation(true,mPayActivity);
        setNull();
    }

    private void addViewToPay(IsBindElecTractionBean bean) {
        // This requires a non-null result and bind status; statuses other than "0" and "1" fall
        // through with no action.
        if (bean.getResult().getElecBindStatus().equals("0")) {
            Log.i(TAG, "未绑定电子协议");
            Log.d(TAG, "haven't bind paypal");
            mPayActivity.addQRCodeFragment();
        } else if (bean.getResult().getElecBindStatus().equals("1")) {
            Log.i(TAG, "已绑定电子协议");
            Log.d(TAG, "haven bind paypal");
            mPayActivity.startActivity();
            // The pay activity is finished only after the next screen has been started, so it does
            // not remain behind it.
            mPayActivity.finish();
        }
    }

    private void setNull() {
        mPayActivity = null;
    }

}
