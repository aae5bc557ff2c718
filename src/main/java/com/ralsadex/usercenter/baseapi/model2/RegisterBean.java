/*
 * Response model for a registration call, adding tokens, creation time, user data and a
 * first-login flag to the status and msg fields inherited from HonghuResp, which toString also
 * prints.
 */
package com.ralsadex.usercenter.baseapi.model2;

import com.ralsadex.usercenter.baseapi.http.HonghuResp;

/**
 * @Description: 注册返回信息模型
 */
public class RegisterBean extends HonghuResp {

    /**
     * May be null when the response carries no data object; only its fields have defaults.
     */
    private DataBean data;
    /**
     * Tokens start as empty strings, so getters return "" rather than null unless a setter or
     * deserializer stores null.
     */
    private String token = "";
    private String refreshtoken = "";
    private long createTime;
    private UserBean user;
    private int firstLogin;//0-非首次登录1-第一次登录

    public long getCreateTime() {
        return createTime;
    }

    public DataBean getData() {
        return data;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public boolean isFirstLogin() {
        // Only the value 1 counts; 0 or any other number, including the default 0 when the field
        // is absent, gives false.
        return firstLogin == 1;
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

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // firstLogin is not included in this output.
        return "RegisterBean{" +
                "data=" + data +
                ", status=" + status +
                ", msg='" + msg + '\'' +
                ", token='" + token + '\'' +
                ", refreshtoken='" + refreshtoken + '\'' +
                ", createTime=" + createTime +
                ", user=" + user +
                '}';
    }

    /**
     * Distinct from ThirdLoginBean.DataBean; result defaults to false and VerificationLink to an
     * empty string.
     */
    public static class DataBean extends BaseBean {

        private boolean result;
        private String VerificationLink = "";

        public String getVerificationLink() {
            return VerificationLink;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public void setVerificationLink(String VerificationLink) {
            this.VerificationLink = VerificationLink;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "result=" + result +
                    ", VerificationLink='" + VerificationLink + '\'' +
                    '}';
        }
    }

}
