/*
 * Reports a payment result to the remote listener registered for an appid. A null or empty appid,
 * a missing listener or a RemoteException each end the call with no report and no error for the
 * caller.
 */
package com.ralsadex.usercenter.aidl;

import android.os.RemoteException;

public class PayCallBack {

	//处理支付成功的回调
	public void paySuccess(String appid) {
		if(appid != null && !appid.equals("")) {
			try {
				IUserCenterListener mListener = UserCenterServiceUtil.getInstance()
						.getCurrentLister(appid);
				if (mListener != null) {
					mListener.onPaySuccess();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	//处理支付失败的回调
	public void payFail(String appid, String failReason) {
		if (appid != null && !appid.equals("")) {
			try {
				IUserCenterListener mListener = UserCenterServiceUtil.getInstance()
						.getCurrentLister(appid);
				if (mListener != null) {
					// failReason is passed through unchanged, including null.
					mListener.onPayFail(failReason);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
