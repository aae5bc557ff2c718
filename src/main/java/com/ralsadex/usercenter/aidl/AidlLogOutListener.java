/*
 * Receives the server's reply to a logout request and reports it to a remote listener once. An
 * error reports logout failure. A LogoutBean reply deletes the locally stored current user and
 * then reports success.
 */
package com.ralsadex.usercenter.aidl;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.usercenter.datapase.IDataNotifyListener;
import com.ralsadex.usercenter.datapase.entry.LogoutBean;
import com.ralsadex.usercenter.util.SqliteUtils;

public class AidlLogOutListener implements IDataNotifyListener {

	private static final String TAG = "UserCenter_OverSeas_" + AidlLogOutListener.class.getName();
	private IUserCenterListener mListener = null;
	private Context mContext = null;
	
	public AidlLogOutListener(Context context, IUserCenterListener listener) {	
		this.mListener = listener;
		this.mContext = context;
	}

	@Override
	public void dataError(String failReason) {
		try {			
			if (mListener != null) {
				mListener.onLogoutFail();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Dropped after reporting, so a later callback on this instance reaches no listener.
		this.mListener = null;
	}

	@Override
	public void dataNotifySucess(Object dataReturned) {
		Log.d(TAG, "requstData dataNotifySucess dataReturned:" + dataReturned);
		// Any LogoutBean counts as success; its error code and description are only logged. A
		// reply of another type reports nothing to the listener.
		if(dataReturned instanceof LogoutBean) {
			LogoutBean logoutBean = (LogoutBean)dataReturned;
			Log.d(TAG, "logoutBean.getErrcode():" + logoutBean.getErrcode()
					+ ";logoutBean.getDescription():" + logoutBean.getDescription());
			// The local user is removed before the remote listener is told, so the caller hears of
			// success only after the local state has changed.
			SqliteUtils.deleteCurrentUserFromTable(mContext);
			try {			
				if (mListener != null) {
					mListener.onLogoutSuccess();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		this.mListener = null;
	}
}
