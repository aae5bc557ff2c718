/*
 * Unlike most beans here it has setters, so a list entry can be built in code as well as parsed.
 * toString returns only the channel, which is what the click listener logs.
 */
package com.ralsadex.usercenter.datapase.entry;

import java.io.Serializable;

/** The pay method chosen on the method list: its channel (CREDIT_CARD, PAYPAL, ...) and name. */
public class PayMethodBean implements Serializable {
    private String payMethod;
    private String payMethodName;

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getPayMethodName() {
        return payMethodName;
    }

    public void setPayMethodName(String payMethodName) {
        this.payMethodName = payMethodName;
    }

    @Override
    public String toString() {
        return payMethod;
    }
}
