/*
 * Keeps at most one waiting dialog: showing a new one first dismisses the old one, and dismiss
 * needs no activity at hand.
 */
package com.ralsadex.usercenter.util;

import android.app.Activity;
import android.content.Context;
import android.tclwidget.TCLDLabel;

import com.ralsadex.usercenter.common.mywidget.waitdialog.WaitDialog;

/** The one waiting dialog of the older screens (WaitDialog): shown over an activity, dismissed from anywhere. */
public class LoadingUtil {
    private static final LoadingUtil INSTANCE = new LoadingUtil();

    /**
     * The dialog shown last, or null when none is shown.
     */
    private TCLDLabel mDialog;

    public static LoadingUtil getInstance(Context context) {
        return INSTANCE;
    }

    public void showLoadingView(Activity activity) {
        // Dismissing first means two show calls in a row never leave the earlier dialog on screen.
        dismiss();
        // A null or finishing activity gets no dialog, since showing one on a dying window fails.
        if (activity != null && !activity.isFinishing()) {
            mDialog = WaitDialog.createWaitDialog(activity);
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (RuntimeException e) {
                // the activity's window is already gone
            }
        }
        // Cleared even when the dialog was not showing, so the next show starts fresh.
        mDialog = null;
    }
}
