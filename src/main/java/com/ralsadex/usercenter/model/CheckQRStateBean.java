/*
 * Shaped like the pairing-code reply: the status is inherited, data is declared here, and token
 * stays empty until a phone confirms. Its refresh key is the all-lowercase refreshtoken, unlike
 * CheckPCCodeBean's refreshToken, so code written against one DataBean cannot read the other's
 * field.
 */
package com.ralsadex.usercenter.model;

import com.ralsadex.usercenter.baseapi.http.HonghuResp;
import com.ralsadex.usercenter.baseapi.model2.BaseBean;
import com.ralsadex.usercenter.baseapi.model2.UserBean;

/**
 * Reply of the QR authorisation check: once the QR code is confirmed on a phone, the signed-in user and tokens.
 */
public class CheckQRStateBean extends HonghuResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseBean {
        /** Empty until the code is confirmed. */
        private String token;
        private String refreshtoken;
        private UserBean user;

        public String getToken() {
            return token;
        }

        public String getRefreshtoken() {
            return refreshtoken;
        }

        public UserBean getUser() {
            return user;
        }
    }
}
