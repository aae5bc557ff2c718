/*
 * Single-method callback; onShowing takes no arguments and returns nothing.
 */
package com.ralsadex.usercenter.common.mywidget.qrview;

public interface OnShadeShowListener {
    void onShowing();
}
