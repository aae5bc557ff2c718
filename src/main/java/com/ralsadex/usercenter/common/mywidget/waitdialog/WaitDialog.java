/*
 * Builds wait dialogs through TCLDLabel.makeTCLDLabel and dims the screen behind them. The result
 * is kept in the static mDialog, which each create call overwrites and setBackgroundWindow then
 * reads, so the dimming applies to the latest dialog.
 */
package com.ralsadex.usercenter.common.mywidget.waitdialog;

import android.content.Context;
import android.os.Bundle;
import android.tclwidget.TCLDLabel;
import android.view.Window;
import android.view.WindowManager;

public class WaitDialog extends BaseWaitDialog {
	public static TCLDLabel mDialog;

	public WaitDialog(Context context) {
		super(context);
	}

	public static TCLDLabel createWaitDialog(Context ctx) {
		// The no-text overload passes an empty label.
		return createWaitDialog(ctx, "");
	}
	public static TCLDLabel createWaitDialog(Context ctx, String text) {
                mDialog = TCLDLabel.makeTCLDLabel(ctx,text);
		setBackgroundWindow();
		return mDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private static void setBackgroundWindow() {
		Window window = mDialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams lp = window.getAttributes();
		// On the scale from 0 (no dimming) to 1 (fully dark), 0.7 darkens what lies behind the
		// dialog. It takes effect together with FLAG_DIM_BEHIND.
		lp.dimAmount = 0.7f;
		window.setAttributes(lp);
	}
}
