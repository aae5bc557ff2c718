package com.ralsadex.usercenter.baseapi.widget.leanback;

/**
 * An item or row that reports its own exposure to BI once it is shown.
 */
public interface RowCallback {
    void reportExposure();
}
