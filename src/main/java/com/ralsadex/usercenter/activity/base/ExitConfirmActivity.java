/*
 * Asks for confirmation before leaving on Back. While fragments are on the back stack, Back pops
 * them as usual. Otherwise it shows a dialog that is built once and then reused: cancel dismisses
 * it, and OK finishes this activity.
 */
package com.ralsadex.usercenter.activity.base;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.common.mywidget.MyDialog;

/**
 * 按BACK键弹出dialog确认退出
 * 
 */
public abstract class ExitConfirmActivity extends BaseActivity {

	private final String TAG = "UserCenter_OverSeas_" + ExitConfirmActivity.class.getName();
	private MyDialog mDialog = null;
	
	@Override
	public void onBackPressed() {
    	if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
    		Log.d(TAG, "there hava fragments in back stack");
    		super.onBackPressed();
    	} else {
        	// createDialog returns the cached dialog after the first call, so inflating and wiring
        	// the listeners happen once.
        	mDialog  = createDialog();
        	mDialog.show();
    	}
	}
	
    protected void exitConfirm() {
    }
    
	private MyDialog createDialog() {
		Log.d(TAG,"showLogoutDialog...");
    	if(mDialog == null) {
			View mExitLayout = LayoutInflater.from(this).inflate(R.layout.logout_dialog_layout, null);	
			mDialog = new MyDialog(this, mExitLayout);
			mExitLayout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					Log.d(TAG,"click logout button--cancel");
					mDialog.dismiss();
				}
			});
			
			mExitLayout.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finishes only this activity. Others opened from BaseActivity stay open.
					finish();
				}
			});
			
			((TextView)mExitLayout.findViewById(R.id.tip)).setText(getString(R.string.exit_confirm_text));
    	}
		return mDialog;
	}
}
