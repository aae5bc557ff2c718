/*
 * Extends HonghuResp, which holds the reply's status, and adds data, whose only field is the
 * pairing code; data stays null when the reply carries none.
 */
package com.ralsadex.usercenter.model;

import com.ralsadex.usercenter.baseapi.http.HonghuResp;
import com.ralsadex.usercenter.baseapi.model2.BaseBean;

/**
 * Reply of the pairing-code request: the code the user enters on another device.
 */
public class PcMobileCodeBean extends HonghuResp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseBean {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
