package com.ralsadex.usercenter.common.mywidget.qrview;

/**
 * The listener for the results of polling
 */
public interface OnPollingListener<T> {
    /**
     * Each callback passes its data with a flag for that outcome.
     */
    void success(T t, boolean success);

    void unFinish(T t, boolean stop);

    void serverError(String errorTip, boolean serverError);

    void qrCodeExpired(T t, boolean expire);
}
