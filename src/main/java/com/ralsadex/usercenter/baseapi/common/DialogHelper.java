/*
 * Shows and hides one loading dialog for an activity. The dialog is created lazily on the first
 * show and dropped after a successful dismiss, so the next show builds a fresh one. The cancelable
 * flag and the 0.6 dim amount are read only at creation, so setCancelable takes effect on the next
 * dialog built. The cancel listener is looked up when the cancel happens, so it can be changed at
 * any time.
 */
package com.ralsadex.usercenter.baseapi.common;

import android.app.Activity;
import android.content.DialogInterface;

import com.ralsadex.usercenter.baseapi.dialog.LoadingDialog;

public class DialogHelper {
    private final Activity activity;
    private       boolean   cancelable  = false;
    private       Runnable cancelListener = null;
    private LoadingDialog dialog           = null;
    private float         dimAmount        = 0.6F;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns null if construction or setup throws, and show then does nothing.
     */
    private LoadingDialog createDialog() {
        try {
            LoadingDialog dialog = new LoadingDialog(activity);
            dialog.setDimAmount(dimAmount);
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (cancelListener != null) {
                        cancelListener.run();
                    }
                }
            });
            return dialog;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isShowing() {
        if (dialog == null) return false;
        return dialog.isShowing();
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        // Calling show while the dialog is visible does nothing, so repeated calls never stack
        // dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (dialog == null) {
            dialog = createDialog();
        }

        if (dialog != null) {
            try {
                dialog.show();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnCancelListener(Runnable cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void dismiss() {
        if (dialog == null) return;
        if (!dialog.isShowing()) return;
        // When the owning activity is already finishing, the dialog is left alone and the
        // reference is kept.
        if (dialog.getOwnerActivity() != null && dialog.getOwnerActivity().isFinishing()) return;

        try {
            dialog.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        dialog = null;
    }
}
