/*
 * Every field, amount and time included, is a String, so sorting or arithmetic needs parsing
 * first: createTime "60000" must go through Long.parseLong to give 60000 ms. payStatus and
 * payChannel are also text, compared with equals. A field the reply omits stays null.
 */
package com.ralsadex.usercenter.datapase.entry;

/** One order of the user; createTime in milliseconds, as text. */
public class UserOrderBean {
    private String orderAmount;
    private String currency;
    private String payStatus;
    private String payChannel;
    private String payChannelName;
    private String productName;
    private String cardNumber;
    private String createTime;

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getPayChannelName() {
        return payChannelName;
    }

    public String getProductName() {
        return productName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCreateTime() {
        return createTime;
    }
}
