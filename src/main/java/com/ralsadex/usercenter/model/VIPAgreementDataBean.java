package com.ralsadex.usercenter.model;

import com.ralsadex.usercenter.baseapi.model2.BaseBean;

/**
 * The VIP (loyalty programme) agreement: its code and version, the address of its text, and the
 * user's status (1 = accepted).
 */
public class VIPAgreementDataBean extends BaseBean {
    private String code;
    private String version;
    /** Address of the agreement's terms. */
    private String content;
    private int status;
    private String privacyNoticeURL;
    private String termsOfSmartServicesURL;
    private String termsOfTCLAccountURL;

    public String getCode() {
        return code;
    }

    public String getVersion() {
        return version;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPrivacyNoticeURL() {
        return privacyNoticeURL;
    }

    public String getTermsOfSmartServicesURL() {
        return termsOfSmartServicesURL;
    }

    public String getTermsOfTCLAccountURL() {
        return termsOfTCLAccountURL;
    }
}
