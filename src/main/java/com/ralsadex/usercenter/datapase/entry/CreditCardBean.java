/*
 * Element of GetCreditCardListBean's list and the result of a card upload. It is Serializable, so
 * it can go into a Bundle, and it has getters only.
 */
package com.ralsadex.usercenter.datapase.entry;

import java.io.Serializable;

/** A saved credit card of the pay centre: its masked number and the id it is paid with. */
public class CreditCardBean implements Serializable {
    private String creditCardNo;
    private String cardId;

    public String getCreditCardNo() {
        return creditCardNo;
    }

    public String getCardId() {
        return cardId;
    }
}
