/*
 * Runs once the stored current user has been read at boot. If that user is logged in, it posts a
 * token refresh request with the stored user id and refresh token, then updates or removes the
 * local records depending on the server's error code. The response callback runs later and reads
 * the captured final userInfo.
 */
package com.ralsadex.usercenter.listener;

import android.content.Context;
import android.util.Log;

import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.IDataNotifyListener;
import com.ralsadex.usercenter.datapase.entry.RefresnUTokenBean;
import com.ralsadex.usercenter.datapase.request.RefreshUTokenRequest;
import com.ralsadex.usercenter.db.GetCurrentUserCompleteListener;
import com.ralsadex.usercenter.receiver.BootCompletedReceiver;
import com.ralsadex.usercenter.util.SqliteUtils;
import com.ralsadex.usercenter.util.Utils;

public class BootCompletedGetCurrentUserCompleteListener implements
		GetCurrentUserCompleteListener {

	private final String TAG = "UserCenter_OverSeas_" + BootCompletedReceiver.class.getName();
	
	private Context context = null;
	
	public BootCompletedGetCurrentUserCompleteListener(Context context){
		this.context = context;
	}
	
	@Override
	public void getCurrentUserComplete(final UserInfo userInfo) {
		// Any login state other than null, empty or "false" counts as logged in and triggers a
		// refresh.
		if(userInfo == null || userInfo.getLoginState()==null || userInfo.getLoginState().equals("") || userInfo.getLoginState().equals("false")){
			Log.d(TAG, "user didn't login , return");
			return;
		}else{
			RefreshUTokenRequest request = new RefreshUTokenRequest();
			request.userId = userInfo.getUserId();
			request.rtoken = userInfo.getRtoken();
			
			Const.postJsonFromServer(request, new  IDataNotifyListener() {
				
				@Override
				public void dataNotifySucess(Object obj) {
					if(obj instanceof RefresnUTokenBean){
						RefresnUTokenBean bean = (RefresnUTokenBean)obj;
						// errcode must be a decimal integer string, since Integer.parseInt throws
						// otherwise.
						int errorCode = Integer.parseInt(bean.getErrcode());
						switch(errorCode){
							case 1000 : {
								Log.d(TAG, "start insert new token");
								// Code 1000 stores the returned utoken and rtoken for this user
								// id.
								SqliteUtils.updateToken(context, userInfo.getUserId(), bean.getResult().getUtoken(), bean.getResult().getRtoken());
								break;
							}
							case 2014 : {
								Log.d(TAG, "refresh token error");
								// Code 2014 removes this user from the login history and clears
								// the current-user table; every other code only logs its
								// description.
								SqliteUtils.deleteLoginHistoryUser(context, userInfo.getUserId());
								SqliteUtils.deleteCurrentUserFromTable(context);
								Log.d(TAG, "errorCode " + Utils.getErrorInfo(errorCode));
								break;
							}
							default : {
								Log.d(TAG, "errorCode " + Utils.getErrorInfo(errorCode));
								break;
							}
						}
					}
				}
				
				@Override
				public void dataError(String failReason) {
					Log.d(TAG, "dataError " + failReason);
				}
			}, false);
		}	
	}

}
