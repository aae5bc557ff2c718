/*
 * Carries only status and msg, both protected and only read here, so reply types extend it to add
 * their own data.
 */
package com.ralsadex.usercenter.baseapi.http;

import com.ralsadex.usercenter.baseapi.model2.BaseBean;

/**
 * @Description: the account service's reply envelope: a status (1 = success) and a message.
 */
public class HonghuResp extends BaseBean {

    protected int status;
    protected String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
