/*
 * Profile fields of a signed-in user, reached as a UserResultBean's userInfo and exposed through
 * getters only. The eleven strings stay null when the reply omits them. birthday and gender are
 * primitive ints that read 0 when missing, which cannot be told apart from a sent zero.
 */
package com.ralsadex.usercenter.datapase.entry;

public class UserInfoBean {
    private String id;
    private String phone;
    private String email;
    private String nickName;
    private String avatar;
    private String city;
    private String region;
    private String country;
    private String loginType;
    private String address;
    private String bindType;
    /**
     * A plain int; nothing here converts it into a date.
     */
    private int birthday;
    private int gender;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getAddress() {
        return address;
    }

    public String getBindType() {
        return bindType;
    }

    public int getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }
}
