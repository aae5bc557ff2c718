package com.ralsadex.usercenter.common.mywidget.noconnectview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ralsadex.usercenter.R;

public class NoConnectView { 
	
	private final String TAG = "UserCenter_OverSeas_"+NoConnectView.class.getName();
	
	/*broadcast action sent to finish the activities*/
	private final String BROADCAST_ACTION = "finishActivities";
	
	/*the singleton instance*/
	private static NoConnectView mView = null;
	/*use dialog to show the view*/
	private Dialog mDialog = null;
	/*the view tag, use to identify who showed the view*/
	private NoConnectViewTag mTag; 
	
	/**
	 * The context given to the first getInstance call builds the dialog; later contexts are
	 * ignored.
	 */
	private NoConnectView(Context context){
		mTag = null;
		mDialog = new Dialog(context, R.style.dialog);
	}
	
	/**
	 * Get the singleton instance, creating it on first use
	 * @return the shared view
	 */
	public static NoConnectView getInstance(Context context){
        // Double-checked creation: only the first call, under the class lock, builds the instance.
        if (mView == null){
            synchronized (NoConnectView.class){
            	if (mView == null){
            	    mView = new NoConnectView(context);
                }
            }
        }
        return mView;
    }
	
	/**
	 * Show the view
	 * @param context: used to send the finish broadcast
	 * @param tag: identifies who shows the view
	 */
	public void show(final Context context,NoConnectViewTag tag){
		Log.d(TAG,"the no connect view is show");
		// While shown, a second show returns early, so the first caller's tag stays set.
		if (mDialog != null && mDialog.isShowing()){
			Log.d(TAG,"the dialog is showing");
			return;
		}
		
		setTag(tag);
		
		Window window = mDialog.getWindow();
		// System alert type shows the dialog above other application windows.
		window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		window.setContentView(R.layout.no_connect_view);
		
		mDialog.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                	 // Only the key-up is acted on, so one back press sends one broadcast.
                	 if (event.getAction() == KeyEvent.ACTION_UP) {
                         Intent intent = new Intent();
                         Log.d(TAG, "send finish BroadCast");
                         intent.setAction(BROADCAST_ACTION);
                         context.sendBroadcast(intent);
                     }

                     // Not consumed, so the dialog still applies its default back handling.
                     return false;
                default: 
                	break;
                }
				return false;
			}
		});
		
		mDialog.show();
	}
	
	/**
	 * Dismiss the view
	 * @param tag: compare the tag and dismiss according to the tag
	 */
	public void dismiss(NoConnectViewTag tag){
		if (mDialog != null && mDialog.isShowing()){
			Log.d(TAG,"dismiss the dialog");
			// Only the tag that last showed the view may close it.
			if(getTag() != tag){
				Log.d(TAG,"the dialog is other persion's, can't dismiss");
				return;
			}
			mDialog.dismiss();
		}
	}
	
	/**
	 * get the tag
	 * @return the current tag
	 */
	public NoConnectViewTag getTag(){
		return mTag;
	}
	
	/**
	 * set the tag
	 * @param tag
	 */
	public void setTag(NoConnectViewTag tag){
		mTag = tag;
	}
}
