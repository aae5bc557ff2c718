/*
 * Holds one signed-in user's profile and session values as a mutable bean. Each field starts as an
 * empty string or 0 and changes only through its setter. toString renders every field in
 * declaration order. It implements Serializable, and every field it declares is a String or an
 * int. No method reads or checks another, so fields can be set in any order. A getter returns null
 * only if null was passed to the matching setter.
 */
package com.ralsadex.usercenter.baseapi.model2;

import java.io.Serializable;

public class UserInfo extends BaseBean implements Serializable {

    /**
     * Final with no setter, so every instance keeps this initial value; toString still prints it
     * as the first entry.
     */
    private final String username = "";
    /**
     * Login state and login type are free-form strings here; nothing in this class restricts or
     * interprets their values.
     */
    private String loginState = "";//登录状态
    private String loginType = "";//登录类型
    /**
     * Stored independently of accessToken; no method here copies one token into the other, so
     * callers that need both must set each one.
     */
    private String utoken = "";//用户登录token

    /**
     * Read and written only through getRtoken/setRtoken; refreshToken below is a separate field
     * that is never kept in step with it.
     */
    private String rtoken = "";

    private String userId = "";
    private String phone = "";//电话
    private String nickName = "";//昵称
    /**
     * Stored as a plain int whose default is 0, so a birthday that was never set reads the same as
     * one explicitly set to 0.
     */
    private int birthday = 0;//出生日期
    /**
     * Gender is an int code defaulting to 0, so an unset gender cannot be told apart from a gender
     * set to 0.
     */
    private int gender = 0;//性别
    private String avatar = "";//头像

    private String email = "";//用户邮箱
    private String city = "";//城市
    private String region = "";//区域
    private String country = "";//国家

    //绑定类型
    private String bindType = "";
    //地址
    private String address = "";
    private String accessToken = "";
    //刷新token
    private String refreshToken = "";
    //国家缩写
    private String countryAbbr = "";
    //私有
    private int isprivate = 0;

    public String getAccessToken() {
        return accessToken;
    }

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBindType() {
        return bindType;
    }

    public int getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryAbbr() {
        return countryAbbr;
    }

    public String getEmail() {
        return email;
    }

    public int getGender() {
        return gender;
    }

    public int getIsprivate() {
        return isprivate;
    }

    public String getLoginState() {
        return loginState;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRegion() {
        return region;
    }

    public String getRtoken() {
        return rtoken;
    }

    public String getUserId() {
        return userId;
    }

    public String getUtoken() {
        return utoken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBindType(String bindType) {
        this.bindType = bindType;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryAbbr(String countryAbbr) {
        this.countryAbbr = countryAbbr;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsprivate(int isprivate) {
        this.isprivate = isprivate;
    }

    public void setLoginState(String loginState) {
        this.loginState = loginState;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRtoken(String rtoken) {
        this.rtoken = rtoken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUtoken(String utoken) {
        this.utoken = utoken;
    }

    /**
     * Concatenates all twenty-one fields, with string fields wrapped in single quotes and int
     * fields printed bare. A fresh instance therefore prints loginState='' and birthday=0. The
     * token fields are included as they are.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "username='" + username + '\'' +
                ", loginState='" + loginState + '\'' +
                ", loginType='" + loginType + '\'' +
                ", utoken='" + utoken + '\'' +
                ", rtoken='" + rtoken + '\'' +
                ", userId='" + userId + '\'' +
                ", phone='" + phone + '\'' +
                ", nickName='" + nickName + '\'' +
                ", birthday=" + birthday +
                ", gender=" + gender +
                ", avatar='" + avatar + '\'' +
                ", email='" + email + '\'' +
                ", city='" + city + '\'' +
                ", region='" + region + '\'' +
                ", country='" + country + '\'' +
                ", bindType='" + bindType + '\'' +
                ", address='" + address + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", countryAbbr='" + countryAbbr + '\'' +
                ", isprivate=" + isprivate +
                '}';
    }
}
