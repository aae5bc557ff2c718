/*
 * Handles the reply to a login QR code request. A GetQRCodeBean reply puts the code into the
 * QRImageLayout and starts polling in user mode, while a failed request shows the layout's
 * server-error view.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;

import com.ralsadex.usercenter.common.mywidget.qrview.QRImageLayout;
import com.ralsadex.usercenter.datapase.entry.GetQRCodeBean;
import com.ralsadex.usercenter.datapase.entry.GetQRCodeResultBean;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;

public class GetQRCodeRequestListener extends BaseIDataNotifyListener{
	
	private final String TAG = "UserCenter_OverSeas_" + GetQRCodeRequestListener.class.getName();
	
	private QRImageLayout<GetQRCodeResultBean> mQRImageLayout = null;
	
	public GetQRCodeRequestListener(QRImageLayout<GetQRCodeResultBean> mQRImageView){
		mQRImageLayout = mQRImageView;
	}

	@Override
	public void dataNotifySucess(Object dataReturned) {
		Log.d(TAG, "requstData dataNotifySucess dataReturned:"+dataReturned);
		// Replies of any other type are ignored, leaving the layout unchanged.
		if(dataReturned instanceof GetQRCodeBean){
			GetQRCodeBean getQRCodeBean = (GetQRCodeBean)dataReturned;
			Log.d(TAG, "getQRCodeBean.getErrcode():" + getQRCodeBean.getErrcode() + ";getQRCodeBean.getDescription():"+getQRCodeBean.getDescription());
			
			//设置二维码，并开启查询结果的轮询
			mQRImageLayout.setQRCodeUrlAndPolling(getQRCodeBean.getGetQRCodeResultBean(), QRImageLayout.PollingType.User);
			
		}
	}

	@Override
	public void dataError(String failReason) {
		Log.d(TAG, "get QRCode dataError " + failReason);
		mQRImageLayout.showServerErrorView();
		// The layout reference is dropped only after an error, so after dataError this listener
		// must not receive a success reply.
		setNull();
	}

	private void setNull() {
		mQRImageLayout = null;
	}
}
