/*
 * A Dialog that either takes a theme or, given a ready view, applies the MyDialog style, centres
 * that view's window and can raise it to a system alert window. show() refuses to open when its
 * Activity context is already finishing.
 */
package com.ralsadex.usercenter.common.mywidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralsadex.usercenter.R;

/**
 * 
 * 自定义Dialog
 * 
 */
public class MyDialog extends Dialog {
	private final String TAG = "userCenterLog...MyDialog";
	private Context mContext;

	public MyDialog(Context context) {
		super(context);
		mContext = context;
	}

	public MyDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	/**
	 * Same as the constructor below with isFromServer false, so the window keeps the default
	 * dialog type.
	 */
	public MyDialog(Context context, View view) {
		this(context, view, false);
	}

	/**
	 * 
	 * @param context
	 * @param view inflate后的view
	 * @param isFromServer 为 true 时将对话框设为系统提示窗口类型
	 */
	public MyDialog(Context context, View view, boolean isFromServer) {
		this(context, R.style.MyDialog);
		mContext = context;
		setContentView(view);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);

		if (isFromServer) {
			// TYPE_SYSTEM_ALERT lets the window appear without an activity token, and the platform
			// requires the SYSTEM_ALERT_WINDOW permission for it.
			window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * A non-Activity context cannot be checked this way, so with such a context the dialog is
	 * always shown.
	 */
	@Override
	public void show() {
		// 所属 Activity 正在结束时不显示对话框
		if (mContext != null && mContext instanceof Activity
				&& ((Activity) mContext).isFinishing()) {
			Log.d(TAG, "activity is finishing,not show dialog");
		} else {
			super.show();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		Log.d(TAG, "dismiss");
	}
}
