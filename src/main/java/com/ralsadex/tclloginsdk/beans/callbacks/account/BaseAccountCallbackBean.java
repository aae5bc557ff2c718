/*
 * Models an account response: beyond the inherited message and status it stores a creation time, a
 * DataBean of login context, a token and a refresh token, and a UserBean profile. Each value sits
 * in a plain field with a matching getter and setter and no checks, so unset numbers read 0 and
 * unset objects and strings read null. Getters return the held objects themselves, so changes made
 * through a returned DataBean or UserBean are seen through this bean. RegisterCallbackBean and
 * LoginCallbackBean build on it.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.account;

import com.ralsadex.tclloginsdk.beans.callbacks.BaseCallBackBean;

public class BaseAccountCallbackBean extends BaseCallBackBean {
    /**
     * A long kept apart from UserBean.createTime; setting this one leaves the user's value
     * untouched, and both read 0 until set.
     */
    private long createTime;
    /**
     * Null until setData is called; getData returns this same object, not a copy, so edits made
     * through it show up here.
     */
    private DataBean data;

    /**
     * Independent of token: each has its own setter, so replacing one value never clears or
     * changes the other.
     */
    private String refreshtoken;
    private String token;
    /**
     * Holds the profile by reference; calling setUser with another object drops the old UserBean
     * from this bean without altering that object.
     */
    private UserBean user;

    public long getCreateTime() {
        return createTime;
    }

    public DataBean getData() {
        return data;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Login context for the response; the three strings stay null and loginType stays 0 until
     * their setters run, so a 0 type cannot be told apart from an unset one.
     */
    public static class DataBean {
        private String loginAccount;
        private String loginCountryAbbr;
        private String loginLanguage;
        private int loginType;

        public String getLoginAccount() {
            return loginAccount;
        }

        public String getLoginCountryAbbr() {
            return loginCountryAbbr;
        }

        public String getLoginLanguage() {
            return loginLanguage;
        }

        public int getLoginType() {
            return loginType;
        }

        public void setLoginAccount(String loginAccount) {
            this.loginAccount = loginAccount;
        }

        public void setLoginCountryAbbr(String loginCountryAbbr) {
            this.loginCountryAbbr = loginCountryAbbr;
        }

        public void setLoginLanguage(String loginLanguage) {
            this.loginLanguage = loginLanguage;
        }

        public void setLoginType(int loginType) {
            this.loginType = loginType;
        }
    }

    /**
     * Account profile with no link back to the outer bean and no superclass, so its status, id and
     * createTime are its own and never mirror the inherited status or the outer createTime.
     */
    public static class UserBean {
        private String birthday;
        private int clientId;
        private String countryAbbr;
        private long createTime;
        private String email;
        private String firstName;
        private String headpic;
        private int id;
        /**
         * identity, isprivate and secure are plain ints with no range check, so any value set is
         * kept as given and an unset one reads 0.
         */
        private int identity;
        private int isprivate;
        /**
         * Stored as an int, so only a numeric value fits; the field name carries through unchanged
         * to getLoatLoginIp and setLoatLoginIp.
         */
        private int loatLoginIp;
        private String nickname;
        private int operateStatus;
        private String phone;
        private String phoneAbbr;
        private int platform;
        private String protocol;
        private int secure;
        /**
         * sex and birthday are free strings with no format check, held exactly as given.
         */
        private String sex;
        private int source;
        private int status;
        private String tclid;
        private int type;
        /**
         * A long like createTime; neither setter compares the two, so nothing keeps updateTime at
         * or after createTime.
         */
        private long updateTime;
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

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getHeadpic() {
            return headpic;
        }

        public int getId() {
            return id;
        }

        public int getIdentity() {
            return identity;
        }

        public int getIsprivate() {
            return isprivate;
        }

        public int getLoatLoginIp() {
            return loatLoginIp;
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

        public String getProtocol() {
            return protocol;
        }

        public int getSecure() {
            return secure;
        }

        public String getSex() {
            return sex;
        }

        public int getSource() {
            return source;
        }

        /**
         * Returns the user's own status, not the outer bean's inherited getStatus, which reads a
         * different field.
         */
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

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public void setIsprivate(int isprivate) {
            this.isprivate = isprivate;
        }

        public void setLoatLoginIp(int loatLoginIp) {
            this.loatLoginIp = loatLoginIp;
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

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public void setSecure(int secure) {
            this.secure = secure;
        }

        public void setSex(String sex) {
            this.sex = sex;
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

    /**
     * Code-and-URL holder with the same name and fields as the nested class in LoginCallbackBean,
     * which hides this one there, so LoginCallbackBean.loginCallBack uses that class and not this
     * one.
     */
    public static class LoginCallBackBean {
        private String code;
        private String url;

        public String getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
