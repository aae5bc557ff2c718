/*
 * Shows one reusable dialog for network errors. extremeUncatchError stores the code and message,
 * builds the dialog on first use, rewires both buttons, refreshes the text, then shows it. A
 * listener passed to a setter replaces that button's default action. The default action dismisses
 * the dialog and, when the context is a BaseActivity, calls payFail with appid and the message and
 * then finishActivities.
 */
package com.ralsadex.usercenter.util.neterror;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.activity.base.BaseActivity;
import com.ralsadex.usercenter.common.mywidget.MyDialog;

public class NetErrorDisposeImpl implements NetErrorDispose {

	private final String TAG = "UserCenter_OverSeas_"
			+ NetErrorDisposeImpl.class.getName();
	private Context mContext;
	private MyDialog mDialog;
	private Button mConfirmBt;
	private Button mCancelBt;
	private TextView mText;
	/**
	 * errorCode and mFailResson hold only the latest error; the dialog text and both default
	 * handlers read them, so each new error replaces the last.
	 */
	private int errorCode;
	private StringBuilder mAlertText = new StringBuilder();
	private String mFailResson = "";
	private String appid;

	/*
	 * Invoke callback when click
	 */
	private View.OnClickListener mConfirmOnClick;
	/**
	 * While either listener is null, its button uses the default dismiss-and-fail action in
	 * initListener.
	 */
	private View.OnClickListener mCancelOnClick;

	public NetErrorDisposeImpl(Context ctx, String appid) {
		this.mContext = ctx;
		this.appid = appid;
	}
	
	@Override
	public boolean extremeUncatchError(int errorCode, String err) {
		this.errorCode = errorCode;
		mFailResson = err;
		boolean isReturn = false;
		// Only codes 2013 and 2020 return true and all others return false, but the dialog is
		// shown in every case.
		switch (errorCode) {
		case 2013:
			Log.d(TAG, "extremeUncatchError uToken error");
			isReturn = true;
			break;
		case 2020:
			Log.d(TAG, "extremeUncatchError params error");
			isReturn = true;
			break;
		default:
			Log.d(TAG, "extremeUncatchError other error");
			isReturn = false;
			break;
		}
		createDialog();
		showDialog();
		return isReturn;
	}

	@Override
	public boolean otherError(int errorCode) {
		// Always returns false and shows nothing.
		return false;
	}

	/**
	 * 创建对话框
	 */
	private void createDialog() {
		// The view is inflated once; later errors reuse the same dialog and widgets.
		if (mDialog == null) {
			initDialog();
		}
		// Handlers are reattached on each call and read mConfirmOnClick or mCancelOnClick when
		// pressed, so the setters work even after the dialog exists.
		initListener();
		initAlertText();
	}

	/**
	 * 初始话对话框、控件
	 */
	private void initDialog() {
		View mDialogView = LayoutInflater.from(mContext).inflate(
				R.layout.logout_dialog_layout, null);
		mDialog = new MyDialog(mContext, mDialogView);
		mConfirmBt = (Button) mDialogView.findViewById(R.id.ok);
		mCancelBt = (Button) mDialogView.findViewById(R.id.cancel);
		mText = (TextView) mDialogView.findViewById(R.id.tip);
	}

	/**
	 * 显示对话框提示内容
	 */
	private void initAlertText() {
		// the dialog is reused, so drop the text of an earlier error
		mAlertText.setLength(0);
		// For message "timeout" and code 2013 the text becomes "timeout : {ErrorCode: 2013}".
		mAlertText.append(mFailResson).append(
				" : {ErrorCode: " + errorCode + "}");
		mText.setText(mAlertText);
	}

	/**
	 * 启动监听对话框
	 */
	private void initListener() {
		mConfirmBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "mConfirmBt is click");
				if (mConfirmOnClick == null) {
					mDialog.dismiss();
					// Any other context type only has the dialog dismissed.
					if (mContext instanceof BaseActivity) {
						((BaseActivity) mContext).payFail(appid, mFailResson);
						((BaseActivity) mContext).finishActivities();
					}

				} else {
					// A custom listener replaces the default entirely, so the dialog is not
					// dismissed here.
					mConfirmOnClick.onClick(v);
				}
			}

		});

		mCancelBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "mCancelBt is click");
				if (mCancelOnClick == null) {
					mDialog.dismiss();
					if (mContext instanceof BaseActivity) {
						((BaseActivity) mContext).payFail(appid, mFailResson);
						((BaseActivity) mContext).finishActivities();
					}
				} else {
					mCancelOnClick.onClick(v);
				}

			}
		});

	}

	/**
	 * 显示对话框
	 */
	private void showDialog() {
		Log.d(TAG, "NetError showDialog");
		if (mDialog == null) {
			createDialog();
		}
		// A dialog still on screen is dismissed before it is shown again.
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog.show();
	}

	public void setConfirmClickListener(View.OnClickListener onClickListener) {
		mConfirmOnClick = onClickListener;
	}

	public void setCancelClickListener(View.OnClickListener onClickListener) {
		mCancelOnClick = onClickListener;
	}

}
