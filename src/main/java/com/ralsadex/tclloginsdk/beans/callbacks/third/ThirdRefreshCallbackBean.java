/*
 * Carries a refreshed pair of third-party tokens, with a long createTime and a String expires, on
 * top of what BaseCallBackBean provides. Each accessor reads or writes one field directly with no
 * conversion.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.third;

import com.ralsadex.tclloginsdk.beans.callbacks.BaseCallBackBean;

public class ThirdRefreshCallbackBean extends BaseCallBackBean {

    private long createTime;
    /**
     * expires is a String while createTime is a long, so any arithmetic between them needs parsing
     * by the caller.
     */
    private String expires;
    //第三方refreshtoken
    private String thirdRefreshToken;
    //第三方 token
    private String thirdToken;

    public long getCreateTime() {
        return this.createTime;
    }

    public String getExpires() {
        return this.expires;
    }

    public String getThirdRefreshToken() {
        return this.thirdRefreshToken;
    }

    public String getThirdToken() {
        return this.thirdToken;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public void setThirdRefreshToken(String thirdRefreshToken) {
        this.thirdRefreshToken = thirdRefreshToken;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }
}
