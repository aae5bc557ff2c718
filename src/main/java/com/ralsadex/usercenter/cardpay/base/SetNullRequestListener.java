/*
 * Gives both IDataNotifyListener callbacks empty bodies, so subclasses override only the callback
 * they need.
 */
package com.ralsadex.usercenter.cardpay.base;

import com.ralsadex.usercenter.datapase.IDataNotifyListener;

/**
 * 
 * 提供dataError，dataNotifySucess两个方法的空方法实现
 * 
 *
 */
public abstract class SetNullRequestListener implements IDataNotifyListener {

	@Override
	public void dataError(String failReason) {

	}

	@Override
	public void dataNotifySucess(Object dataReturned) {

	}

}
