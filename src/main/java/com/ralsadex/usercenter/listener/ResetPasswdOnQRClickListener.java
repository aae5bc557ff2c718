/*
 * Click handler for the reset-password QR view. It asks ResetPWDActivity to load fresh QR code
 * data, then reports the refresh to DataReports with the activity's class name, a null second
 * argument and the "RESET_PWD" tag.
 */
package com.ralsadex.usercenter.listener;

import android.view.View;

import com.ralsadex.usercenter.activity.ResetPWDActivity;
import com.ralsadex.usercenter.bi.DataReports;
import com.ralsadex.usercenter.common.mywidget.qrview.OnQRClickListener;

public class ResetPasswdOnQRClickListener implements OnQRClickListener {

    private ResetPWDActivity mActivity;
    
    public ResetPasswdOnQRClickListener( ResetPWDActivity activity ){
        mActivity = activity;
    }
    
    @Override
    public void onClick( View v ) {
        mActivity.initQRCodeData();
        DataReports.RefreshQRImageBI(mActivity.getClass().getName(),null, "RESET_PWD");
    }
}
