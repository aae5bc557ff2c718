/*
 * Asks the server for a match code tied to a device serial number and reports the outcome to a
 * PcMobileView. getMatchCode builds the request and posts it through Const.postDataFromServerJson.
 * The anonymous listener sorts each reply into one of three view callbacks: success, failed with
 * the reply's message, or error with the transport fail reason. When mView is null, the result is
 * dropped.
 */
package com.ralsadex.usercenter.present;

import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.IDataNotifyListener;
import com.ralsadex.usercenter.model.PcMobileBean;
import com.ralsadex.usercenter.request.PcMobileCodeRequest;
import com.ralsadex.usercenter.view.PcMobileView;

public class PcMobilePresent extends BasePresent<PcMobileView> {
    private String TAG = "UserCenter_OverSeas_PcMobilePresent";
    public PcMobilePresent(PcMobileView view) {
        addView(view);
    }

    public void getMatchCode(String sn){
        PcMobileCodeRequest request = new PcMobileCodeRequest(sn);
        Const.postDataFromServerJson(request, new IDataNotifyListener<PcMobileBean>() {
            @Override
            public void dataNotifySucess(PcMobileBean dataReturned) {
                Log.d(TAG,"dataNotifySucess ="+dataReturned+"  view ="+mView);
                if (dataReturned!=null){
                    // Success needs all three of these: error code 0, a non-null data object and a
                    // non-empty match code. A reply with code 0 but an empty match code is still
                    // reported as failed, with the server message.
                    if (dataReturned.getErrorCode()==0&&dataReturned.getData()!=null&&!TextUtils.isEmpty(dataReturned.getData().getMatchcode())){
                        if (mView!=null){
                            mView.getMatchCodeSuccess(dataReturned);
                        }
                    }else {
                        if (mView!=null){
                            mView.getMatchCodeFiled(dataReturned.getMessage());
                        }
                    }

                }else {
                    // A null reply counts as a failure with a null message, so getMatchCodeFiled
                    // must accept null.
                    if (mView!=null){
                        mView.getMatchCodeFiled(null);
                    }
                }
            }

            @Override
            public void dataError(String failReason) {
                Log.d(TAG,"dataError = "+" view ="+mView);
                if (mView!=null){
                    mView.getMatchCodeError(failReason);
                }

            }
        },false);
    }
}
