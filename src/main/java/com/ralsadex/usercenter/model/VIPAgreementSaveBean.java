/*
 * Reports a save with success, a status number and msg; VIPAgreementBean extends it to carry the
 * agreement as well.
 */
package com.ralsadex.usercenter.model;

import com.ralsadex.usercenter.baseapi.model2.BaseBean;

/**
 * Reply of the VIP agreement save request.
 */
public class VIPAgreementSaveBean extends BaseBean {
    private boolean success;
    private int status;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
