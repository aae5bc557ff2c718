/*
 * errorCode is a primitive int, so a missing key reads 0, while re_code is text and is compared as
 * the string "1". Field names copy the reply's snake_case keys; with name-based JSON parsing,
 * renaming one silently leaves it null.
 */
package com.ralsadex.usercenter.model;

/** Whether the code shown on the TV has been used to sign in (re_code "1"), and the tokens then. */
public class CheckLoginBean {
    private int errorCode;
    private DataBean data;

    public int getErrorCode() {
        return errorCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String re_code;
        private String re_token;
        private String refresh_token;
        private String username;

        public String getRe_code() {
            return re_code;
        }

        public String getRe_token() {
            return re_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public String getUsername() {
            return username;
        }
    }
}
