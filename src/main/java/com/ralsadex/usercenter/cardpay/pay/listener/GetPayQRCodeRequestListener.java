/*
 * Feeds the reply to a pay QR code request into a QRImageLayout. On errcode 1000 it passes the
 * result bean to the layout to show and poll with the Pay polling type; other codes go to
 * NetErrorDisposeImpl using the fragment's activity and appid. A transport failure shows the
 * layout's server error view. It implements IDataNotifyListener directly rather than extending the
 * base listener, so no shared cleanup runs.
 */
package com.ralsadex.usercenter.cardpay.pay.listener;

import android.util.Log;

import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.cardpay.base.BasePayFragment;
import com.ralsadex.usercenter.common.mywidget.qrview.QRImageLayout;
import com.ralsadex.usercenter.datapase.IDataNotifyListener;
import com.ralsadex.usercenter.datapase.entry.GetQRCodeBean;
import com.ralsadex.usercenter.util.neterror.NetErrorDisposeImpl;

public class GetPayQRCodeRequestListener implements IDataNotifyListener {

	private final String TAG = "UserCenter_OverSeas_" + GetPayQRCodeRequestListener.class.getName();
	private UserInfo mUserInfo = null;
	/**
	 * Kept raw so any typed layout fits, such as PrePaidFragment's
	 * QRImageLayout<GetQRCodeResultBean>.
	 */
	private QRImageLayout mQRImageLayout = null;
	private BasePayFragment mFragment = null;

	public GetPayQRCodeRequestListener(BasePayFragment fragment,QRImageLayout qrImageView,UserInfo userinfo) {
		mQRImageLayout = qrImageView;
		mUserInfo = userinfo;
		mFragment = fragment;
	}
	
	@Override
	public void dataNotifySucess(Object dataReturned) {
		Log.d(TAG, "requstData dataNotifySucess dataReturned:" + dataReturned);
		if (dataReturned instanceof GetQRCodeBean) {
			GetQRCodeBean getQRCodeBean = (GetQRCodeBean) dataReturned;
			 // A non-numeric errcode makes parseInt throw NumberFormatException before the switch.
			 int errCode = Integer.parseInt(getQRCodeBean.getErrcode());
			 Log.d(TAG, "getQRCodeBean.getErrcode():" + getQRCodeBean.getErrcode()+ ";" + "getQRCodeBean.getDescription():" + getQRCodeBean.getDescription());
			 switch (errCode) {
			 	case 1000:
			 		// Only the inner result bean goes to the layout, not the whole reply.
			 		mQRImageLayout.setQRCodeUrlAndPolling(getQRCodeBean.getGetQRCodeResultBean(), QRImageLayout.PollingType.Pay, mUserInfo);
					break;
				default:
					NetErrorDisposeImpl netErrorDisposeImpl = new NetErrorDisposeImpl(mFragment.getActivity(), mFragment.appid);
					netErrorDisposeImpl.extremeUncatchError(errCode,getQRCodeBean.getDescription());
					break;
			}
		}

	}

	@Override
	public void dataError(String failReason) {
		mQRImageLayout.showServerErrorView();
		setNull();
	}

	/**
	 * Only the layout reference is cleared; the user and fragment stay held.
	 */
	private void setNull(){
		mQRImageLayout = null;
	}
}
