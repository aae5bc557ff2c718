package com.ralsadex.tclloginsdk.retrofitlib.interfaces;

/**
 * 功能:
 * <p>
 * 内部用语通知重试时间
 */

public interface OnReTryCallBack {

    /**
     * Takes no arguments, so no attempt count or delay is passed.
     */
    void onRetry();
}
