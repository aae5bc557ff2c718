/*
 * Handles the reply to a request for a bind QR code, read as a BindElecTractionBean. On errcode
 * 1000 it builds a bitmap from the result URL and, if that succeeds, hands the bean to the QR
 * layout to show and poll with the Paypal polling type; other codes go to NetErrorDisposeImpl. A
 * transport failure shows a toast and the layout's server error view. Both callbacks end by
 * clearing the activity and layout references, so each instance serves one reply.
 */
package com.ralsadex.usercenter.cardpay.pay.listener;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.cardpay.pay.activity.PayActivity;
import com.ralsadex.usercenter.common.mywidget.qrview.QRImageLayout;
import com.ralsadex.usercenter.datapase.entry.BindElecTractionBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.Utils;
import com.ralsadex.usercenter.util.neterror.NetErrorDisposeImpl;

public class BindElectractionRequestListener extends BaseIDataNotifyListener {

    private final String TAG = "UserCenter_OverSeas_" + BindElectractionRequestListener.class.getName();
    private PayActivity mActivity = null;
    private QRImageLayout<BindElecTractionBean> mQRImageLayout = null;
    private UserInfo mUserInfo = null;

    public BindElectractionRequestListener(PayActivity activity, QRImageLayout<BindElecTractionBean> imageView, UserInfo userinfo) {
        mActivity = activity;
        mQRImageLayout = imageView;
        mUserInfo = userinfo;
    }

    @Override
    public void dataNotifySucess(Object dataReturned) {
        if (dataReturned instanceof BindElecTractionBean) {
            BindElecTractionBean bindElecTractionBean = (BindElecTractionBean) dataReturned;
            Log.d(TAG, bindElecTractionBean.getDescription() + "   " + bindElecTractionBean.getErrcode());
            // A non-numeric errcode makes parseInt throw NumberFormatException before any branch
            // or cleanup runs.
            int errCode = Integer.parseInt(bindElecTractionBean.getErrcode());
            switch (errCode) {
                case 1000:
                    // The bitmap only serves as a check that the URL can be encoded; it is not
                    // passed on, and the layout receives the whole bean instead.
                    Bitmap bitmap = Utils.createQRCode(bindElecTractionBean.getResult().getUrl());
                    if (bitmap != null) {
                        mQRImageLayout.setQRCodeUrlAndPolling(bindElecTractionBean, QRImageLayout.PollingType.Paypal, mUserInfo);
                    }
                    break;

                default:
                    // Every code other than 1000 is passed on as a number together with the
                    // server's description.
                    new NetErrorDisposeImpl(mActivity, mActivity.mAppid).extremeUncatchError(errCode, bindElecTractionBean.getDescription());
                    break;
            }
        }
        setNull();
    }

    @Override
    public void dataError(String failReason) {
        Toast.makeText(mActivity, "bind_QRCode_get_error_" + failReason, Toast.LENGTH_LONG).show();
        mQRImageLayout.showServerErrorView();

        // The base cleanup is called only on this failure path; the success path skips it.
        commonFuncation(true,mActivity);
        setNull();
    }

    /**
     * After this runs, a second callback on the same instance would dereference null fields, so
     * one listener instance must be used for one request.
     */
    private void setNull() {
        mActivity = null;
        mQRImageLayout = null;
    }


}
