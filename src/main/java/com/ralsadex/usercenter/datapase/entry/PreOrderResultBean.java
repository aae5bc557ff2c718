/*
 * createTime is a primitive long that reads 0 when the reply omits it, while the strings stay
 * null. orderAmount is text and needs parsing before any sum. Serializable, so a whole order fits
 * into a Bundle.
 */
package com.ralsadex.usercenter.datapase.entry;

import java.io.Serializable;

/** The order the pay centre made of a trade: number, amount, creation time and the card SDK's addresses. */
public class PreOrderResultBean implements Serializable {
    private String orderNo;
    private String orderAmount;
    private long createTime;
    private String noticeUrl;
    private String backUrl;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }
}
