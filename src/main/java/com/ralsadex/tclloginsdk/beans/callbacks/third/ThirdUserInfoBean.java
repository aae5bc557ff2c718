/*
 * Holds a profile taken from an external account: the id, names, email and picture are strings,
 * and platformId and sex are ints that read 0 when unset. Each field has direct accessors. There
 * is no toString override, so inside ThirdUserBean.toString this object appears in the default
 * Object form.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.third;

public class ThirdUserInfoBean {
    private String email;
    private String headpic;
    private int platformId;
    private int sex;
    /**
     * thirdPartyId is a String, unlike the int platformId, so it is kept as text exactly as set.
     */
    private String thirdPartyId;
    private String thirdPartyNickname;
    private String username;

    public String getEmail() {
        return this.email;
    }

    public String getHeadpic() {
        return this.headpic;
    }

    public int getPlatformId() {
        return this.platformId;
    }

    public int getSex() {
        return this.sex;
    }

    public String getThirdPartyId() {
        return this.thirdPartyId;
    }

    public String getThirdPartyNickname() {
        return this.thirdPartyNickname;
    }

    public String getUsername() {
        return this.username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public void setThirdPartyNickname(String thirdPartyNickname) {
        this.thirdPartyNickname = thirdPartyNickname;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
