/*
 * Base for the card-payment fragments. On creation it copies appid, passwd, user info, trade info
 * and the pre-order result from the fragment arguments into public fields for subclasses to read.
 * It also shows and dismisses the shared loading view through the host activity.
 */
package com.ralsadex.usercenter.cardpay.base;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;

import com.ralsadex.usercenter.TradeInfo;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.datapase.entry.PreOrderResultBean;
import com.ralsadex.usercenter.util.LoadingUtil;

public abstract class BasePayFragment extends Fragment {
    private final String TAG = "UserCenter_OverSeas_" + BasePayFragment.class.getName();

	public String appid;
	public String passwd;

	public UserInfo mUserInfo;
	public TradeInfo mTradeInfo;
	public PreOrderResultBean mPreOrderResult;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs right after super.onCreate, so the fields are filled before subclass view code uses
		// them; with no arguments they all stay null.
		initBundle();
	}

	private void initBundle() {
		Bundle mBundle = getArguments();
		if (null == mBundle) {
			Log.i(TAG, "Bundle is null");
		}else {
			appid = mBundle.getString("appid");
			passwd = mBundle.getString("passwd");
			// getSerializable returns null for an absent key, and the cast then yields null
			// instead of throwing.
			mUserInfo = (UserInfo) mBundle.getSerializable("userInfo");
			mTradeInfo = (TradeInfo) mBundle.getSerializable("tradeInfo");
			mPreOrderResult = (PreOrderResultBean) mBundle.getSerializable("preorderResult");
			Log.d(TAG, "appid "+appid+" mUserInfo "+mUserInfo+" mTradeInfo "+mTradeInfo+" mPreOrderResult "+mPreOrderResult);
		}
	}
	
	public void showLoading(){
		// getActivity() is null when the fragment is detached, so these helpers need an attached
		// fragment.
		LoadingUtil.getInstance(getActivity()).showLoadingView(getActivity());
	}
	
	public void dissLoading(){
		LoadingUtil.getInstance(getActivity()).dismiss();
	}
}
