/*
 * Shared result of the login, register, refresh, reset and profile replies. All three fields stay
 * null when absent from the JSON.
 */
package com.ralsadex.usercenter.datapase.entry;

/** A session: the user's tokens and profile. */
public class UserResultBean {
    private String utoken;
    private String rtoken;
    private UserInfoBean userInfo;

    public String getUtoken() {
        return utoken;
    }

    public String getRtoken() {
        return rtoken;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }
}
