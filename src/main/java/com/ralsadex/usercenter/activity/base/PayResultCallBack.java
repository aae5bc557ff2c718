/*
 * Callbacks through which a screen reports a payment result for an appid.
 */
package com.ralsadex.usercenter.activity.base;

public interface PayResultCallBack {

	//处理支付成功的回调
	public void paySuccess(String appid);
	
	//处理支付失败的回调
	public void payFail(String appid, String failReason);
}
