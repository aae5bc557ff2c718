/*
 * Base class for this app's activities. It keeps a shared top-window flag in step with resume and
 * pause, and registers a receiver for a finish broadcast that any instance can send. It forwards
 * payment results to the remote listener for an appid and fills a shared error banner with one
 * message at a time. Five quick presses of the menu key show build and device info in a toast. A
 * subclass must assign the two error-view fields after inflating its layout; until it does, every
 * error setter only logs.
 */
package com.ralsadex.usercenter.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.aidl.PayCallBack;
import com.ralsadex.usercenter.cardpay.base.broadcast.FinishReceiver;
import com.ralsadex.usercenter.receiver.ActivityManagerCollecter;
import com.ralsadex.usercenter.util.LoadingUtil;
import com.ralsadex.usercenter.util.PlatformInfo;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends FragmentActivity implements SetErrorViewControl, PayResultCallBack {

	private final String TAG = "UserCenter_OverSeas_" + BaseActivity.class.getName();

	/**
	 * Set in onCreate and released in onDestroy. The null check keeps unregisterReceiver from
	 * running when there is no registered receiver.
	 */
	private FinishReceiver mReceiver;
	
	// menu键连续点击计数
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Timer and task that reset the menu-press count 1.5 s after the latest press. Each press
	 * replaces them.
	 */
	private Timer mMenuTimer;
	private TimerTask mMenuTimerTask;
	/**
	 * Menu presses counted since the last reset. The timer resets it, and so does showing the
	 * toast.
	 */
	private int times;
	
	/**
	 * The same action is used by the sender in finishActivities and by the filter in
	 * registerFinishBroadcast. Both must match for the broadcast to arrive.
	 */
	private final String BROADCAST_ACTION = "finishActivities";
	
	/**
	 * Error banner views, left null here. Each error setter checks both before touching them.
	 */
	public TextView mTvErrorRemind;
	public LinearLayout mErrorRemind;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerFinishBroadcast();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Static flag that is true between an activity's onResume and its onPause.
		ActivityManagerCollecter.hasActivityTopWindow = true;
		// Clears any error left from before the screen was paused.
		hideErrorInfo();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ActivityManagerCollecter.hasActivityTopWindow = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mReceiver != null){
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
	
	public void showLoading() {
		LoadingUtil.getInstance(this).showLoadingView(this);
	}
	
	public void dismissLoading() {
		LoadingUtil.getInstance(this).dismiss();
	}
	
	/**
	 * Sends the finish broadcast whatever the arguments are.
	 */
	public void startActivity(boolean isPaySuccess, String fail){
		finishActivities();
	}
	
	private void registerFinishBroadcast(){
        // Every BaseActivity registers its own receiver in onCreate, so one broadcast reaches each
        // instance that has been created and not yet destroyed.
        mReceiver = new FinishReceiver(this);
        // From Android 13 on, the flag registers the receiver as not exported, so broadcasts from
        // other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver,
                    new IntentFilter(BROADCAST_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver,
                    new IntentFilter(BROADCAST_ACTION));
        }
	}
	
	public void finishActivities() {
		// Broadcast with the shared action. The FinishReceiver of each live instance gets it, this
		// one's included.
		Intent intent = new Intent();
		intent.setAction(BROADCAST_ACTION);
		sendBroadcast(intent);
	}
	
	@Override
	public void paySuccess(String appid) {
		// A new PayCallBack is made per call. It holds no state and looks the remote listener up
		// by appid.
		PayCallBack mPayCallBack = new PayCallBack();
		mPayCallBack.paySuccess(appid);
	}

	@Override
	public void payFail(String appid,String failReason) {
		PayCallBack mPayCallBack = new PayCallBack();
		mPayCallBack.payFail(appid, failReason);
	}
	
	@Override
	public void setEnterPasswdText() {
		Log.d(TAG, "setPasswdErrorText");
		// Every error setter follows this pattern: make the banner visible and put one string
		// resource in it, or only log when the views are unset.
		if(mErrorRemind != null && mTvErrorRemind != null) {
			mErrorRemind.setVisibility(View.VISIBLE);
			String error = getResources().getString(R.string.enter_passwd_text);
			mTvErrorRemind.setText(error);
		} else {
			Log.d(TAG, "the error view is null");
		}
	}
	
	@Override
	public void setPasswdErrorText() {
		Log.d(TAG, "setPasswdErrorText");
		if(mErrorRemind != null && mTvErrorRemind != null) {
			mErrorRemind.setVisibility(View.VISIBLE);
			String error = getResources().getString(R.string.pay_passwd_error);
			mTvErrorRemind.setText(error);
		} else {
			Log.d(TAG, "the error view is null");
		}
	}

	@Override
	public void setEssentialInfoIsNullText() {
		Log.d(TAG, "setEssentialInfoIsNullText");
		if(mErrorRemind != null && mTvErrorRemind != null) {
			mErrorRemind.setVisibility(View.VISIBLE);
			String error = getResources().getString(R.string.essential_info_is_null_text);
			mTvErrorRemind.setText(error);
		} else {
			Log.d(TAG, "the error view is null");
		}
	}
	
	@Override
	public void setAccountNotExistText() {
		Log.d(TAG, "setAccountNotExistText");
		if(mErrorRemind != null && mTvErrorRemind != null) {
			mErrorRemind.setVisibility(View.VISIBLE);
			String error = getResources().getString(R.string.account_not_exist_text);
			mTvErrorRemind.setText(error);
		} else {
			Log.d(TAG, "the error view is null");
		}
	}
	
	@Override
	public void setPasswdFormatErrorText() {
		Log.d(TAG, "setPasswdFormatErrorText");
		if(mErrorRemind != null && mTvErrorRemind != null) {
			mErrorRemind.setVisibility(View.VISIBLE);
			String error = getResources().getString(R.string.passwd_format_error);
			mTvErrorRemind.setText(error);
		} else {
			Log.d(TAG, "the error view is null");
		}
	}

	@Override
	public void setPayPasswdFormatErrorText() {
		Log.d(TAG, "setPasswdFormatErrorText");
		if(mErrorRemind != null && mTvErrorRemind != null) {
			mErrorRemind.setVisibility(View.VISIBLE);
			String error = getResources().getString(R.string.pay_passwd_format_error);
			mTvErrorRemind.setText(error);
		} else {
			Log.d(TAG, "the error view is null");
		}
	}

	@Override
	public void setAuthCodeErrorText() {
		Log.d(TAG, "setAuthCodeErrorText");
		if(mErrorRemind != null && mTvErrorRemind != null) {
			mErrorRemind.setVisibility(View.VISIBLE);
			String error = getResources().getString(R.string.auth_code_error_text);
			mTvErrorRemind.setText(error);
		} else {
			Log.d(TAG, "the error view is null");
		}
	}
	
	@Override
	public void setAuthCodeLimitErrorText() {
		Log.d(TAG, "setAuthCodeLimitErrorText");
		if(mErrorRemind != null && mTvErrorRemind != null) {
			mErrorRemind.setVisibility(View.VISIBLE);
			String error = getResources().getString(R.string.authCode_limit);
			mTvErrorRemind.setText(error);
		} else {
			Log.d(TAG, "the error view is null");
		}
	}
	
	@Override
	public void setServerErrorText() {
		Log.d(TAG, "setServerErrorText");
		if(mErrorRemind != null && mTvErrorRemind != null) {
			mErrorRemind.setVisibility(View.VISIBLE);
			String error = getResources().getString(R.string.server_error_text);
			mTvErrorRemind.setText(error);
		} else {
			Log.d(TAG, "the error view is null");
		}
	}
	
	@Override
	public void setAccountErrorText() {
		Log.d(TAG, "setAccountErrorText");
		if(mErrorRemind != null && mTvErrorRemind != null) {
			mErrorRemind.setVisibility(View.VISIBLE);
			String error = getResources().getString(R.string.account_error_text);
			mTvErrorRemind.setText(error);
		} else {
			Log.d(TAG, "the error view is null");
		}
	}
	
	@Override
	public void setAccountHasExistText() {
		Log.d(TAG, "setAccountHasExistText");
		if(mErrorRemind != null && mTvErrorRemind != null) {
			mErrorRemind.setVisibility(View.VISIBLE);
			String error = getResources().getString(R.string.account_exist_text);
			mTvErrorRemind.setText(error);
		} else {
			Log.d(TAG, "the error view is null");
		}
	}
	
	@Override
	public void setPasswdNotMatchText() {
		Log.d(TAG, "setPasswdNotMatchText");
		if(mErrorRemind != null && mTvErrorRemind != null) {
			mErrorRemind.setVisibility(View.VISIBLE);
			String error = getResources().getString(R.string.passwd_not_match);
			mTvErrorRemind.setText(error);
		} else {
			Log.d(TAG, "the error view is null");
		}
	}
	
	@Override
	public void hideErrorInfo() {
		Log.d(TAG, "hideErrorInfo");
		if(mErrorRemind == null) {
			Log.d(TAG, "the error view is null");
		} else {
			// INVISIBLE rather than GONE keeps the banner's space in the layout, so the screen
			// does not shift as errors come and go.
			mErrorRemind.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG,"onKeyDown --- kecode == " + keyCode);
		// Each press restarts the 1.5 s reset timer and then adds one, and the toast needs a count
		// above 4. So five presses, each within 1.5 s of the one before, show it. A gap of more
		// than 1.5 s sets the count back to 0.
		if(keyCode==KeyEvent.KEYCODE_MENU){
			menuTimeVoid();
			times += 1;
			if(times > 4) {
				showToast();
			}
		}
		// Returns the superclass result, so the menu key keeps its default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	private void showToast() {
		String toastString = "";
		// If reading platform info throws, the exception message becomes the toast text.
		try{
			PlatformInfo info = PlatformInfo.getInstance();
			toastString = "AppVersion：" + info.getVersionName() + "\n" 
			+ "ClientType：" + info.getClientType()+ "\n"
			+ "Dum:" + info.getDum() + "\n"
			+ "DeviceId：" + info.getDeviceId();
		}catch(Exception e){
			toastString = e.getMessage();
		}
		Toast.makeText(this, toastString, Toast.LENGTH_LONG).show();
		// Restarting the count means a sixth press does not show the toast again at once.
		times = 0;
	}
	
	//标记Menu键点击的次数的计时器
	private void menuTimeVoid(){
		// Cancels the previous timer first, so only the newest press's deadline can reset the
		// count.
		menuCancalTime();
		mMenuTimer = new Timer();
		mMenuTimerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread, not the UI thread.
				times = 0;
			}
		};
		mMenuTimer.schedule(mMenuTimerTask, 1500);
	}
	
	private void menuCancalTime(){
		if (mMenuTimer != null) {
			mMenuTimer.cancel();
			mMenuTimer = null;
		}
		if (mMenuTimerTask != null) {
			mMenuTimerTask.cancel();
			mMenuTimerTask = null;
		}
	}
	
}
