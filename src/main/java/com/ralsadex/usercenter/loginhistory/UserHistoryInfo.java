/*
 * A plain holder with no logic. Every field starts as an empty string, so a getter returns ""
 * rather than null until a setter runs. All fields are Strings, which are themselves Serializable,
 * so a whole list of these can go into a Bundle; adding a field of a non-serializable type would
 * break that hand-off.
 */
package com.ralsadex.usercenter.loginhistory;

import java.io.Serializable;

/**
 * An account signed in on this device before (the old table_user_history); LoginActivity hands a
 * list of them to LoginHistoryFragment as a Serializable.
 */
public class UserHistoryInfo implements Serializable {

    private String userId = "";
    private String loginType = "";
    private String bindType = "";
    private String phone = "";
    private String email = "";
    private String rtoken = "";
    private String avatar = "";
    private String nickName = "";

    public String getUserId() {
        return userId;
    }

    /**
     * Setters store what they are given, null included. That value replaces the empty default and
     * reaches callers through the getter.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getBindType() {
        return bindType;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRtoken() {
        return rtoken;
    }

    public void setRtoken(String rtoken) {
        this.rtoken = rtoken;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
