package com.ralsadex.usercenter.model;

import com.ralsadex.usercenter.baseapi.model2.BaseBean;

/**
 * Reply of the VIP agreement status request: the agreement with the user's status.
 */
public class VIPAgreementStatusBean extends BaseBean {
    private boolean success;
    private int status;
    private String msg;
    private VIPAgreementDataBean data;

    public boolean isSuccess() {
        return success;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public VIPAgreementDataBean getData() {
        return data;
    }
}
