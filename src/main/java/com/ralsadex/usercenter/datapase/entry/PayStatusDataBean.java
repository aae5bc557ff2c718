/*
 * Status codes stay strings, so compare them with equals. paymentDetail is passed through as
 * received.
 */
package com.ralsadex.usercenter.datapase.entry;

/** payStatus: "1" paid, "0" failed, "-1" not paid, "-2" expired. */
public class PayStatusDataBean {
    private String payStatus;
    private String paymentDetail;

    public String getPayStatus() {
        return payStatus;
    }

    public String getPaymentDetail() {
        return paymentDetail;
    }
}
