/*
 * Builds, in the constructor, a window-filling dialog whose only content is a loading indicator
 * centered in a FrameLayout. setDimAmount then lets callers adjust the background dimming within a
 * clamped range.
 */
package com.ralsadex.usercenter.baseapi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ralsadex.uicompat.TCLLoading;
import com.ralsadex.usercenter.baseapi.R;

/**
 * Full-screen dialog showing a centered loading indicator.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        FrameLayout contentView = new FrameLayout(context);
        TCLLoading loadingView = new TCLLoading(context);
        // Element type 2 is the same value LoadingView uses for its indicator.
        loadingView.setElementType(2);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        contentView.addView(loadingView, lp);
        setContentView(contentView);

        Window window = getWindow();
        if (window != null) {
            // Width and height are set on the window's current attribute object, so the dialog
            // spans the parent instead of wrapping the indicator.
            WindowManager.LayoutParams p = window.getAttributes();
            if (p != null) {
                p.width = WindowManager.LayoutParams.MATCH_PARENT;
                p.height = WindowManager.LayoutParams.MATCH_PARENT;
            }
        }
    }

    public void setDimAmount(float amount) {
        Window window = getWindow();
        if (window != null) {
            // Clamps to the range 0 to 1: for example, 1.5 dims with 1, -0.3 with 0, and 0.4
            // passes through unchanged. Without a window the call does nothing.
            if (amount <= 0) {
                window.setDimAmount(0f);
            } else if (amount >= 1) {
                window.setDimAmount(1f);
            } else {
                window.setDimAmount(amount);
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
