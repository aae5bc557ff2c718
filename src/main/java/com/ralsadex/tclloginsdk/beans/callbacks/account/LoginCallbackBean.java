/*
 * Extends the account response with two more token strings and a nested holder of a code and a
 * URL.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.account;

public class LoginCallbackBean extends BaseAccountCallbackBean {

    private String thirdRefreshToken;
    private String thirdToken;
    /**
     * Typed by the nested class below, which hides the same-named class inherited from
     * BaseAccountCallbackBean; the two are separate types and cannot be assigned to each other.
     */
    private LoginCallBackBean loginCallBack;

    public LoginCallBackBean getLoginCallBack() {
        return loginCallBack;
    }

    public String getThirdRefreshToken() {
        return thirdRefreshToken;
    }

    public String getThirdToken() {
        return thirdToken;
    }

    public void setLoginCallBack(LoginCallBackBean loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public void setThirdRefreshToken(String thirdRefreshToken) {
        this.thirdRefreshToken = thirdRefreshToken;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    public static class LoginCallBackBean {

        private String code;
        private String url;

        public String getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
