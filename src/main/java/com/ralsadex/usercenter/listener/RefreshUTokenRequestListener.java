/*
 * Handles the server reply to a token refresh for one saved login-history entry, chosen by its
 * index in the fragment's history list. On code 1000 the new rtoken is written to SQLite and a
 * user-info request is posted with the new utoken; RefreshHistoryUTokenRequestListener handles
 * that reply. On code 2014 the entry is removed from the database, the list and the scroll view,
 * and the activity switches fragments. Both callbacks drop the fragment reference at the end, so
 * one instance serves one reply.
 */
package com.ralsadex.usercenter.listener;

import android.tclwidget.TCLToast;
import android.util.Log;
import android.widget.Toast;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.activity.LoginActivity;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.entry.RefresnUTokenBean;
import com.ralsadex.usercenter.datapase.request.UserInfoRequest;
import com.ralsadex.usercenter.fragment.LoginHistoryFragment;
import com.ralsadex.usercenter.listener.base.BaseIDataNotifyListener;
import com.ralsadex.usercenter.util.SqliteUtils;
import com.ralsadex.usercenter.util.Utils;

import java.util.ArrayList;

public class RefreshUTokenRequestListener extends BaseIDataNotifyListener{
	private final String TAG = "UserCenter_OverSeas_" + RefreshUTokenRequestListener.class.getName();
	private LoginHistoryFragment mFragment;
	private String mUserId;
	private int position;
	public RefreshUTokenRequestListener(LoginHistoryFragment fragment, int position) {
		this.mFragment = fragment;
		this.position = position;
		// The user id is read from the list once, here, while position is kept and used later as a
		// list index in the 2014 branch.
		this.mUserId = mFragment.userHistoryInfoList.get(position).getUserId();
	}
	
	@Override
	public void dataNotifySucess(Object dataReturned) {
		if(dataReturned instanceof RefresnUTokenBean){
			RefresnUTokenBean mTokenBean = (RefresnUTokenBean)dataReturned;
			// parseInt throws NumberFormatException if the errcode is null or not numeric, before
			// any branch runs.
			int errcode = Integer.parseInt(mTokenBean.getErrcode());
			switch (errcode) {
			case 1000:
				Log.d(TAG, "refresh user UToken success " + errcode);
				SqliteUtils.updateRtoken(mFragment.getActivity(), mUserId, mTokenBean.getResult().getRtoken());
				getUserInfo(mTokenBean.getResult().getUtoken(), mUserId, mTokenBean);
				break;
			case 2014:
				Log.d(TAG, "User Info is Invalid " + errcode);
				TCLToast.makeText(mFragment.getActivity(), mFragment.getString(R.string.password_change), Toast.LENGTH_LONG).show();
				SqliteUtils.deleteLoginHistoryUser(mFragment.getActivity(), mUserId);
				// remove(int) removes by index, so position must still point at this user's entry;
				// the scroll view is then given the same shortened list.
				mFragment.userHistoryInfoList.remove(this.position);
				mFragment.mLoginHistoryScrollView.setData(mFragment.userHistoryInfoList);
				// With no entry left, the activity is given an empty list; otherwise it goes back
				// to the login fragment.
				if(mFragment.userHistoryInfoList.size() < 1){
					((LoginActivity)mFragment.getActivity()).initFragment(new ArrayList<>());
				}else{
					((LoginActivity)mFragment.getActivity()).startLoginFragment();
				}
				commonFuncation();
				break;
				
			default:
				Log.d(TAG, "error " + Utils.getErrorInfo(errcode));
				commonFuncation();
				break;
			}
		}
		// Runs for every reply, including one that is not a RefresnUTokenBean.
		setNull();
	}
	
	@Override
	public void dataError(String failReason) {
		Log.d(TAG, "error  " + failReason);
		TCLToast.makeText(mFragment.getActivity(), "Login fail Server Error", Toast.LENGTH_SHORT).show();
		commonFuncation(true, mFragment.getActivity());
		setNull();
	}

	private void getUserInfo(String utoken, String id, RefresnUTokenBean mTokenBean){
		UserInfoRequest mGetUserInfoRequest = new UserInfoRequest();
		mGetUserInfoRequest.userId = id;
		mGetUserInfoRequest.utoken = utoken;
		Const.postJsonFromServer(mGetUserInfoRequest, new RefreshHistoryUTokenRequestListener(mFragment.getActivity(), mTokenBean), false);
	}
	
	private void setNull(){
		mFragment = null;
	}
}
