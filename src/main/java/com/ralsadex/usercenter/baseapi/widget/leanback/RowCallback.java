package com.ralsadex.usercenter.baseapi.widget.leanback;

/**
 * Callback for a single action with no arguments or result.
 */
public interface RowCallback {
    void onAction();
}
