/*
 * Element of PaymentMethodsBean's list. Both strings stay null when the reply omits them, and
 * there are no setters.
 */
package com.ralsadex.usercenter.datapase.entry;

/** A pay method the pay centre offers: its channel and the name shown. */
public class PaymentMethodBean {
    private String payChannel;
    private String payChannelName;

    public String getPayChannel() {
        return payChannel;
    }

    public String getPayChannelName() {
        return payChannelName;
    }
}
