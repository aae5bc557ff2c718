/*
 * Fetches a QR code URL for a device serial number and passes the result to a QRCodeView.
 * getQrcodeUrl posts the request through Const.postDataFromServerJson. The listener routes the
 * reply to the view's success, failed or error callback, and skips the call whenever mView is
 * null.
 */
package com.ralsadex.usercenter.present;

import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.IDataNotifyListener;
import com.ralsadex.usercenter.model.QrCodeBean;
import com.ralsadex.usercenter.request.QrCodeRequest;
import com.ralsadex.usercenter.view.QRCodeView;

public class QrCodePresent extends BasePresent<QRCodeView> {
    private String TAG = "UserCenter_OverSeas_QrCodePresent";
    public QrCodePresent(QRCodeView view) {
        addView(view);
    }

    public void getQrcodeUrl(String sn){
        QrCodeRequest request = new QrCodeRequest(sn);
        Const.postDataFromServerJson(request, new IDataNotifyListener<QrCodeBean>() {
            @Override
            public void dataNotifySucess(QrCodeBean dataReturned) {
                Log.d(TAG,"dataNotifySucess ="+dataReturned+"  view ="+mView);
                if (dataReturned!=null){
                    // Only error code 0 with data present and a non-empty QR URL counts as
                    // success. Anything else, including code 0 with an empty URL, goes to
                    // getQrCodeUrlFiled with the server message.
                    if (dataReturned.getErrorCode()==0&&dataReturned.getData()!=null&&!TextUtils.isEmpty(dataReturned.getData().getQRURL())){
                        if (mView!=null){
                            mView.getQrCodeUrlSuccess(dataReturned);
                        }
                    }else {
                        if (mView!=null){
                            mView.getQrCodeUrlFiled(dataReturned.getMessage());
                        }
                    }

                }else {
                    if (mView!=null){
                        // A null reply is reported as failed with a null message.
                        mView.getQrCodeUrlFiled(null);
                    }
                }
            }

            @Override
            public void dataError(String failReason) {
                Log.d(TAG,"dataError = "+" view ="+mView);
                if (mView!=null){
                    mView.getQrCodeUrlError(failReason);
                }

            }
        },false);
    }
}
