/*
 * Reports the device serial number to the server under a given access token as a fire-and-forget
 * call. The reply and any error are only logged, and nothing is returned to the caller.
 */
package com.ralsadex.usercenter.present;

import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.IDataNotifyListener;
import com.ralsadex.usercenter.request.ReportSnRequest;
import com.ralsadex.usercenter.util.Utils;

public class ReportSnUtils {
    private static final String TAG = "UserCenter_OverSeas_ReportSnUtils";
    public static void reportSn(final String accessToken){
       // Nothing is sent when the serial number is null or empty.
       if (!TextUtils.isEmpty(  Utils.getSn())) {
           ReportSnRequest request = new ReportSnRequest(Utils.getSn());
           Const.postDataFromServerJson(request, new IDataNotifyListener<Object>() {
               @Override
               public void dataNotifySucess(Object dataReturned) {
                   Log.d(TAG,"dataNotifySucess ="+dataReturned);
               }

               @Override
               public void dataError(String failReason) {
                   Log.d(TAG,"dataError ="+failReason);
               }
           },false,accessToken);
       }
    }
}
