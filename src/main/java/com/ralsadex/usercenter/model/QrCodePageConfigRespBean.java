/*
 * Maps the instruction reply: success, code and msg give the outcome, and data holds the page's
 * texts and its poster; every field has a getter only.
 */
package com.ralsadex.usercenter.model;

import com.ralsadex.usercenter.baseapi.model2.BaseBean;

/**
 * Reply of the instruction request: the QR sign-in page's steps, notice and background picture.
 */
public class QrCodePageConfigRespBean extends BaseBean {
    private boolean success;
    private int code;
    private String msg;
    /**
     * Null when the reply carries no data object, in which case no step, notice or poster is
     * available.
     */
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

    public static class DataBean extends BaseBean {
        /** The sign-in steps as one text. */
        private String step;
        /** A notice shown under the steps. */
        private String content;
        /**
         * The background picture drawn behind the QR sign-in page.
         */
        private String backgroundPoster;

        public String getStep() {
            return step;
        }

        public String getContent() {
            return content;
        }

        public String getBackgroundPoster() {
            return backgroundPoster;
        }
    }
}
