/*
 * Carries one agreement; status is the only field that code can change after the reply is read.
 */
package com.ralsadex.usercenter.model;

import com.ralsadex.usercenter.baseapi.model2.BaseBean;

/**
 * The VIP (loyalty programme) agreement: its code, the address of its terms, and the user's status
 * (1 = accepted).
 */
public class VIPAgreementDataBean extends BaseBean {
    private String code;
    /** Address of the agreement's terms. */
    private String content;
    private int status;

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The only setter: it records a new acceptance status on the held object, for example 1 once
     * the user accepts.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
