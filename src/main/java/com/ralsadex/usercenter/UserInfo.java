/*
 * Plain data holder for one signed-in user: every text field starts as empty text, every number
 * starts at 0, and the getters and setters read and write the fields with no checks or conversion.
 * The class is Serializable with no declared serialVersionUID, so its stream identity is computed
 * from the class shape. Adding, removing or retyping a field therefore makes copies written by an
 * earlier build fail to read back.
 */
package com.ralsadex.usercenter;

import java.io.Serializable;

/**
 * The signed-in user of the older screens, as the old table (usercenter_db) and the old REST calls
 * hold it; passed between screens under the extra "userInfoKey". Tokens stay out of toString.
 */
public class UserInfo implements Serializable {

    /**
     * No field starts as null, so a fresh instance reads as empty text; a setter given null stores
     * null, because none of them check their argument.
     */
    private String loginState = "";
    private String loginType = "";
    private String bindType = "";
    private String address = "";
    private String userId = "";
    private String phone = "";
    private String email = "";
    /**
     * utoken and rtoken are held apart from accessToken and refreshToken; nothing here copies one
     * pair into the other, so each pair must be set on its own.
     */
    private String utoken = "";
    private String rtoken = "";
    private String nickName = "";
    /**
     * birthday and gender are plain ints with 0 as their unset value; nothing here limits their
     * range.
     */
    private int birthday;
    private int gender;
    private String avatar = "";
    private String city = "";
    private String region = "";
    private String country = "";
    private String accessToken = "";
    private String refreshToken = "";

    public String getLoginState() {
        return loginState;
    }

    public void setLoginState(String loginState) {
        this.loginState = loginState;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getUtoken() {
        return utoken;
    }

    public void setUtoken(String utoken) {
        this.utoken = utoken;
    }

    public String getRtoken() {
        return rtoken;
    }

    public void setRtoken(String rtoken) {
        this.rtoken = rtoken;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public String toString() {
        // Joins each field as name=value, so null fields print as "null"; phone, email and address
        // appear as they are, and birthday and gender print as numbers.
        return "UserInfo{" + "loginState=" + loginState + ", " + "loginType=" + loginType + ", " + "bindType=" + bindType + ", " + "address=" + address + ", " + "userId=" + userId + ", " + "phone=" + phone + ", " + "email=" + email + ", " + "nickName=" + nickName + ", " + "birthday=" + birthday + ", " + "gender=" + gender + ", " + "avatar=" + avatar + ", " + "city=" + city + ", " + "region=" + region + ", " + "country=" + country + "}";
    }
}
