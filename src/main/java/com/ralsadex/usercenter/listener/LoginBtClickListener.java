/*
 * Handles a tap on the sign-in button. It clears old errors and reads the account and password
 * from the login fragment. When neither is reported empty, it shows a loading view and posts a
 * login request whose reply goes to a LoginRequestListener.
 */
package com.ralsadex.usercenter.listener;

import android.util.Log;
import android.view.View;

import com.ralsadex.usercenter.cardpay.utils.FLog;
import com.ralsadex.usercenter.cardpay.utils.StringRegular;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.request.LoginRequest;
import com.ralsadex.usercenter.fragment.LoginFragment;
import com.ralsadex.usercenter.listener.base.BaseOnClickListener;
import com.ralsadex.usercenter.util.LoadingUtil;

public class LoginBtClickListener extends BaseOnClickListener{

	private final String TAG = "UserCenter_OverSeas_" + LoginBtClickListener.class.getName();
	
	private LoginFragment mFragment = null;
	
	public LoginBtClickListener (LoginFragment f){
		this.mFragment = f;
	}
	@Override
	public void onClick(View v) {
		Log.d(TAG, "signin is click");
		//隐藏错误提示信息
		mFragment.hideErrorInfo();
		//获取输入的账号和密码
		String mAccount = mFragment.mEtAccount.getText().toString();
		// The login request below goes out only when checkContentIsNull returns false for these
		// two strings.
		String mPasswd = mFragment.mEtPasswd.getText().toString();
		
		//检查用户输入是否有空 
		if(!checkContentIsNull(mAccount, mPasswd)){
		
			// The account goes into the email field if it matches StringRegular.isEmail and into
			// the phone field otherwise, never both.
			LoginRequest request = new LoginRequest();
			//获取手机或邮箱
			if(StringRegular.isEmail(mAccount)){
				request.email = mAccount;
			}else{
				request.phone = mAccount;
			}
			request.password = mPasswd;
			
			FLog.d(TAG, "email length " + request.email.length() + "  phone length " + request.phone.length());
			LoadingUtil.getInstance(mFragment.getActivity()).showLoadingView(mFragment.getActivity());
			Const.postJsonFromServer(request, new LoginRequestListener(mFragment), false);
		}	
	}
	/**
	 * Adds the fragment's missing-information text to the base class behaviour.
	 */
	@Override
	public void noticeUserSomeIsNull() {
		super.noticeUserSomeIsNull();
		mFragment.setEssentialInfoIsNullText();
	}
}
