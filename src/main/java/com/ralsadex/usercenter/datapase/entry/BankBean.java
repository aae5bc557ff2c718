/*
 * Both fields are filled from the bank list reply and have getters only; they stay null when the
 * reply omits them.
 */
package com.ralsadex.usercenter.datapase.entry;

/** A bank of the debit-card list: its name and the address of its icon. */
public class BankBean {
    private String bankName;
    private String bankIcon;

    public String getBankName() {
        return bankName;
    }

    public String getBankIcon() {
        return bankIcon;
    }
}
