/*
 * Models a reply that carries createTime, firstLogin and a user record directly on the bean, with
 * no data wrapper around them as the other beans here have. UserBean holds the account fields,
 * with a getter and a setter for each. Neither class overrides toString.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.user;

import com.ralsadex.tclloginsdk.beans.callbacks.BaseCallBackBean;

public class ModifyUserInfoCallbackBean extends BaseCallBackBean{

    /**
     * Separate from UserBean.createTime. Both are longs filled from their own keys, one on this
     * object and one inside the user object.
     */
    private long createTime;
    /**
     * An int here but a String in UpdateUserInfoBean. A JSON number 1 reads as 1, a missing key
     * leaves 0, and a non-numeric string such as "yes" fails Gson's int parsing.
     */
    private int firstLogin;
    /**
     * Null when the reply has no user object, so getUser().getId() would throw
     * NullPointerException.
     */
    private UserBean user;

    public long getCreateTime() {
        return createTime;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    public UserBean getUser() {
        return user;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFirstLogin(int firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * The same field set and types as LoginUserInfoBean.Data.UserBean. Changes to one are not
     * reflected in the other.
     */
    public static class UserBean {

        private String birthday;
        private int clientId;
        private String countryAbbr;
        private long createTime;
        private String firstName;
        private int id;
        private int isprivate;
        private String lastName;
        private int loatLoginIp;
        private int modifyStatus;
        private String nickname;
        private int operateStatus;
        private String phone;
        private String phoneAbbr;
        private int platform;
        private int secure;
        private int source;
        /**
         * No annotation here, so the JSON key must literally be "status".
         */
        private int status;
        private int type;
        private long updateTime;
        /**
         * Declaration position does not affect which key fills a field; matching is by name, so
         * placing tclid between updateTime and username changes nothing in parsing.
         */
        private String tclid; // TCL ID
        private String username;

        public String getBirthday() {
            return birthday;
        }

        public int getClientId() {
            return clientId;
        }

        public String getCountryAbbr() {
            return countryAbbr;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getFirstName() {
            return firstName;
        }

        public int getId() {
            return id;
        }

        public int getIsprivate() {
            return isprivate;
        }

        public String getLastName() {
            return lastName;
        }

        public int getLoatLoginIp() {
            return loatLoginIp;
        }

        public int getModifyStatus() {
            return modifyStatus;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOperateStatus() {
            return operateStatus;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoneAbbr() {
            return phoneAbbr;
        }

        public int getPlatform() {
            return platform;
        }

        public int getSecure() {
            return secure;
        }

        public int getSource() {
            return source;
        }

        public int getStatus() {
            return status;
        }

        public String getTclid() {
            return tclid;
        }

        public int getType() {
            return type;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getUsername() {
            return username;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setClientId(int clientId) {
            this.clientId = clientId;
        }

        public void setCountryAbbr(String countryAbbr) {
            this.countryAbbr = countryAbbr;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsprivate(int isprivate) {
            this.isprivate = isprivate;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setLoatLoginIp(int loatLoginIp) {
            this.loatLoginIp = loatLoginIp;
        }

        public void setModifyStatus(int modifyStatus) {
            this.modifyStatus = modifyStatus;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOperateStatus(int operateStatus) {
            this.operateStatus = operateStatus;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhoneAbbr(String phoneAbbr) {
            this.phoneAbbr = phoneAbbr;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public void setSecure(int secure) {
            this.secure = secure;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTclid(String tclid) {
            this.tclid = tclid;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
