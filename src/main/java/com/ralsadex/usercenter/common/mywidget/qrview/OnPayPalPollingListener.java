/*
 * Callback interface whose only method reports success without passing any result data.
 */
package com.ralsadex.usercenter.common.mywidget.qrview;

public interface OnPayPalPollingListener {
    void success();
}
