package com.ralsadex.usercenter.common.mywidget.qrview;

import android.view.View;

/**
 * Listener for click events
 */
public interface OnQRClickListener {
    /**
     * Called with the view that received the click.
     */
    void onClick(View view);

}
