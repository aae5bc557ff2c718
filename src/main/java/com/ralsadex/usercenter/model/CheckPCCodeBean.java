/*
 * Only data is declared here; the reply's status is inherited from the base reply class. A
 * non-empty token marks a confirmed code, and only then are refreshToken and user worth reading.
 * CheckQRStateBean spells that key refreshtoken, so the two DataBeans are not interchangeable.
 */
package com.ralsadex.usercenter.model;

import com.ralsadex.usercenter.baseapi.http.HonghuResp;
import com.ralsadex.usercenter.baseapi.model2.BaseBean;
import com.ralsadex.usercenter.baseapi.model2.UserBean;

/**
 * Reply of the pairing-code check: once the code is confirmed on another device, the signed-in user and tokens.
 */
public class CheckPCCodeBean extends HonghuResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseBean {
        /** Empty until the code is confirmed. */
        private String token;
        private String refreshToken;
        private UserBean user;

        public String getToken() {
            return token;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public UserBean getUser() {
            return user;
        }
    }
}
