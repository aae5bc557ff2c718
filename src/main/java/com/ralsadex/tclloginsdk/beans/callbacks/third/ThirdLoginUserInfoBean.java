/*
 * Holds a third-party login result and does not extend BaseCallBackBean; it carries its own int
 * status and long createTime. Alongside these it stores token, refreshtoken and a firstLogin int,
 * plus a DataBean with only a login account, a LoginCallBackBean code and url pair, and a
 * reference to a top-level ThirdUserBean. All accessors pass field values straight through, so
 * unset fields read as null or 0.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.third;

public class ThirdLoginUserInfoBean {
    private long createTime;
    private DataBean data;
    private int firstLogin;
    private LoginCallBackBean loginCallBack;
    private String refreshtoken;
    private int status;
    private String token;
    /**
     * Points to the top-level ThirdUserBean, which can in turn hold a ThirdUserInfoBean, so the
     * user data here sits two levels deep, unlike the single nested UserBean of the bind-by-code
     * result.
     */
    private ThirdUserBean user;

    public long getCreateTime() {
        return this.createTime;
    }

    public DataBean getData() {
        return this.data;
    }

    public int getFirstLogin() {
        return this.firstLogin;
    }

    public LoginCallBackBean getLoginCallBack() {
        return this.loginCallBack;
    }

    public String getRefreshtoken() {
        return this.refreshtoken;
    }

    public int getStatus() {
        return this.status;
    }

    public String getToken() {
        return this.token;
    }

    public ThirdUserBean getUser() {
        return this.user;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setFirstLogin(int firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setLoginCallBack(LoginCallBackBean loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(ThirdUserBean user) {
        this.user = user;
    }

    /**
     * Unlike the DataBean of ThirdBindByCodeCallbackBean, this one has no loginType field.
     */
    public static class DataBean {
        private String loginAccount;

        public String getLoginAccount() {
            return this.loginAccount;
        }

        public void setLoginAccount(String loginAccount) {
            this.loginAccount = loginAccount;
        }
    }

    public static class LoginCallBackBean {
        private String code;
        private String url;

        public String getCode() {
            return this.code;
        }

        public String getUrl() {
            return this.url;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
