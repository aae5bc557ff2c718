/*
 * Holds the result of a bind-by-code call as a mutable object graph. The top-level object inherits
 * from BaseCallBackBean and adds two token strings plus three nested objects: a DataBean with an
 * account and an int login type, a LoginCallBackBean with a code and url pair, and a UserBean with
 * profile fields. Every getter returns the stored field as is, and every setter overwrites it
 * without checks, so values stay null, 0 or false until set. The nested classes are static, so
 * each can be built and filled on its own before being attached through the matching setter.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.third;

import com.ralsadex.tclloginsdk.beans.callbacks.BaseCallBackBean;

public class ThirdBindByCodeCallbackBean extends BaseCallBackBean {
    /**
     * DataBean here means ThirdBindByCodeCallbackBean.DataBean. That is a different class from
     * ThirdLoginUserInfoBean.DataBean, even though both share the simple name and package, so
     * imports or qualified names decide which one is used.
     */
    private DataBean data;
    /**
     * The reference is stored and returned as given, so changing the returned LoginCallBackBean
     * changes what this object holds too.
     */
    private LoginCallBackBean loginCallBack;
    /**
     * Spelled refreshtoken in lower case, and the accessor names follow that spelling:
     * getRefreshtoken and setRefreshtoken.
     */
    private String refreshtoken;
    private String token;
    /**
     * UserBean is the nested class, not ThirdUserBean. It adds birthday, firstName, lastName,
     * phone, phoneAbbr and countryAbbr, but has no region field and no ThirdUserInfoBean link.
     */
    private UserBean user;

    public DataBean getData() {
        return data;
    }

    public LoginCallBackBean getLoginCallBack() {
        return loginCallBack;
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

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setLoginCallBack(LoginCallBackBean loginCallBack) {
        this.loginCallBack = loginCallBack;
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
     * Pairs a login account with an int loginType. No constants for the type exist in this file,
     * so any int is accepted and an unset value reads as 0.
     */
    public static class DataBean {
        private String loginAccount;
        private int loginType;

        public String getLoginAccount() {
            return this.loginAccount;
        }

        public int getLoginType() {
            return this.loginType;
        }

        public void setLoginAccount(String loginAccount) {
            this.loginAccount = loginAccount;
        }

        public void setLoginType(int loginType) {
            this.loginType = loginType;
        }
    }

    /**
     * Code and url are two independent strings; nothing here ties them together or checks the url
     * format.
     */
    public static class LoginCallBackBean {
        private String code;
        private String url;

        public String getCode() {
            return this.code;
        }

        public String getUrl() {
            return this.url;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Ids and status-like flags are ints and times are longs, so an unset field reads as 0 and
     * cannot be told apart from a value of 0 that was set on purpose.
     */
    public static class UserBean {
        /**
         * birthday is kept as a String rather than a date type, so no parsing or format check
         * happens on set.
         */
        private String birthday;
        private int clientId;
        private String countryAbbr;
        private long createTime;
        private boolean crossRegion;
        private String email;
        private String firstName;
        private String headpic;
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
        private int status;
        private String tclid;
        private int type;
        private long updateTime;
        private String username;

        public String getBirthday() {
            return this.birthday;
        }

        public int getClientId() {
            return this.clientId;
        }

        public String getCountryAbbr() {
            return this.countryAbbr;
        }

        public long getCreateTime() {
            return this.createTime;
        }

        public String getEmail() {
            return this.email;
        }

        public String getFirstName() {
            return this.firstName;
        }

        public String getHeadpic() {
            return this.headpic;
        }

        public int getId() {
            return this.id;
        }

        public int getIsprivate() {
            return this.isprivate;
        }

        public String getLastName() {
            return this.lastName;
        }

        public int getLoatLoginIp() {
            return this.loatLoginIp;
        }

        public int getModifyStatus() {
            return this.modifyStatus;
        }

        public String getNickname() {
            return this.nickname;
        }

        public int getOperateStatus() {
            return this.operateStatus;
        }

        public String getPhone() {
            return this.phone;
        }

        public String getPhoneAbbr() {
            return this.phoneAbbr;
        }

        public int getPlatform() {
            return this.platform;
        }

        public int getSecure() {
            return this.secure;
        }

        public int getSource() {
            return this.source;
        }

        public int getStatus() {
            return this.status;
        }

        public String getTclid() {
            return this.tclid;
        }

        public int getType() {
            return this.type;
        }

        public long getUpdateTime() {
            return this.updateTime;
        }

        public String getUsername() {
            return this.username;
        }

        /**
         * The boolean uses the is-prefixed getter isCrossRegion, while ThirdUserBean exposes the
         * same field as getCrossRegion, so code moving between the two types must switch accessor
         * names.
         */
        public boolean isCrossRegion() {
            return this.crossRegion;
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

        public void setCrossRegion(boolean crossRegion) {
            this.crossRegion = crossRegion;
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
