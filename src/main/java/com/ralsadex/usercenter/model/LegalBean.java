/*
 * Splits the reply into outcome fields (success, code, msg) and a DataBean with the text and page
 * addresses. version arrives as text, so it must go through Integer.parseInt before being compared
 * with a stored version: "10" is newer than "9" as a number but sorts before it as text. popup is
 * a primitive int, so a missing key reads 0.
 */
package com.ralsadex.usercenter.model;

import com.ralsadex.usercenter.baseapi.model2.BaseBean;

/**
 * Reply of the legal request: the legal text, its version and the addresses of the legal pages.
 */
public class LegalBean extends BaseBean {
    private boolean success;
    private int code;
    private String msg;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints only the outcome fields, leaving out data and its legal text.
        return "LegalBean{success=" + success + ", code=" + code + ", msg='" + msg + "'}";
    }

    public static class DataBean extends BaseBean {
        /** A whole number as text; a newer one than the stored version is shown again. */
        private String version;
        /** 1 when the text must pop up once its version is new. */
        private int popup;
        private String legalText;
        private String privacyNoticeURL;
        private String termsOfSmartServicesURL;
        private String termsOfTCLAccountURL;

        public String getVersion() {
            return version;
        }

        public int getPopup() {
            return popup;
        }

        public String getLegalText() {
            return legalText;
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
}
