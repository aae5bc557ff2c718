/*
 * Click handler for the forgot-password control in PayPasswdActivity: each click starts
 * ResetPayPasswdActivity from the activity given to the constructor.
 */
package com.ralsadex.usercenter.cardpay.passwd.listener;

import android.content.Intent;
import android.view.View;

import com.ralsadex.usercenter.cardpay.passwd.activity.PayPasswdActivity;
import com.ralsadex.usercenter.cardpay.passwd.activity.ResetPayPasswdActivity;

public class ForgetPasswdClickListener implements View.OnClickListener{
	private PayPasswdActivity mActivity;
	public ForgetPasswdClickListener(PayPasswdActivity activity){
		mActivity = activity;
	}
	@Override
	public void onClick(View v) {
	    Intent intent=new Intent(mActivity,ResetPayPasswdActivity.class);
	    // Sets the boolean extra resetPayPasswd to true for the started screen to read.
	    intent.putExtra("resetPayPasswd",true);
	    mActivity.startActivity(intent);
	}
}
