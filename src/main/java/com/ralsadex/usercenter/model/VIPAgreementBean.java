/*
 * Reuses the save reply's success, status and msg and adds the agreement itself as data.
 */
package com.ralsadex.usercenter.model;

/**
 * Reply of the VIP agreement request: the current agreement.
 */
public class VIPAgreementBean extends VIPAgreementSaveBean {
    private VIPAgreementDataBean data;

    public VIPAgreementDataBean getData() {
        return data;
    }
}
