/*
 * Model of a third-party login result, held as plain Serializable beans: top-level tokens, status
 * and first-login values, plus nested data, login callback and user objects, the user optionally
 * carrying a nested third-party profile. Every field is a primitive, a String or a BaseBean
 * subclass, so the whole object graph stays Serializable. Unlike RegisterBean it extends BaseBean
 * rather than HonghuResp, so it declares its own status. The string fields have no initializers
 * and are null until set.
 */
package com.ralsadex.usercenter.baseapi.model2;

import android.text.TextUtils;

/**
 * @Description: 第三方登录返回信息
 */
public class ThirdLoginBean extends BaseBean {

    private String token;
    private String refreshtoken;
    private long createTime;
    private UserBean user;
    /**
     * Null unless the result carried a data object; see DataBean for its only field.
     */
    private DataBean data;
    /**
     * Numeric first-login value kept as received; isFirstLogin() does not read it, so it can
     * disagree with that method's result.
     */
    private int firstLogin;
    /**
     * Null unless present, so check it before reading url or code.
     */
    private LoginCallBackBean loginCallBack;
    /**
     * Top-level status of this result, independent of the user's own status field.
     */
    private int status;

    public long getCreateTime() {
        return createTime;
    }

    public DataBean getData() {
        return data;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    /**
     * Null unless the result carried a login callback.
     */
    public LoginCallBackBean getLoginCallBack() {
        return loginCallBack;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * Reads the user's string flag: true only when it equals "1". A null user or a null flag gives
     * false, since TextUtils.equals treats null as unequal to "1"; "0", "true" or " 1" also give
     * false.
     */
    public boolean isFirstLogin() {
        if(getUser() == null){
            return false;
        }
        return TextUtils.equals(getUser().getIsFirstLogin(), "1");
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Setting this does not change isFirstLogin(); set the user's isFirstLogin string for that.
     */
    public void setFirstLogin(int firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setLoginCallBack(LoginCallBackBean loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Replacing or clearing the user changes what isFirstLogin() returns.
     */
    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Distinct from RegisterBean.DataBean; here the data object only carries the account used to
     * log in.
     */
    public static class DataBean extends BaseBean {
        private String loginAccount;

        public String getLoginAccount() {
            return loginAccount;
        }

        public void setLoginAccount(String loginAccount) {
            this.loginAccount = loginAccount;
        }
    }

    /**
     * Holds a url and a code returned with the login; both are null unless present.
     */
    public static class LoginCallBackBean extends BaseBean {
        private String url;
        private String code;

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

    /**
     * Separate from the top-level model2.UserBean: it adds the string first-login flag, tclid,
     * crossRegion, modifyStatus and a thirdUser link, lacks salt and sex, and is only
     * Serializable, not Parcelable.
     */
    public static class UserBean extends BaseBean {
        /**
         * Kept as a String; only the exact value "1" is read as a first login by
         * ThirdLoginBean.isFirstLogin().
         */
        private String isFirstLogin;
        private int clientId;
        private long createTime;
        private String email;
        private String headpic;
        private int id;
        private int isprivate;
        private String nickname;
        private int loatLoginIp;
        private int operateStatus;
        private String phone;
        private int platform;
        private int secure;
        private int source;
        private int status;
        private int type;
        private long updateTime;
        private String username;
        private String countryAbbr;
        private String phoneAbbr;
        private String tclid;
        /**
         * Defaults to false when not set.
         */
        private boolean crossRegion;
        private int modifyStatus;
        /**
         * Nested profile from the third-party account; null until set.
         */
        private ThirdUserBean thirdUser;

        /**
         * Getters return fields as stored, with no defaults applied, so string getters may return
         * null.
         */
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

        public String getHeadpic() {
            return headpic;
        }

        public int getId() {
            return id;
        }

        /**
         * Returns the raw string; use ThirdLoginBean.isFirstLogin() for the boolean test, which
         * also handles a null user.
         */
        public String getIsFirstLogin() {
            return isFirstLogin;
        }

        public int getIsprivate() {
            return isprivate;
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

        public ThirdUserBean getThirdUser() {
            return thirdUser;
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

        /**
         * Boolean property, so its getter takes the is prefix rather than get.
         */
        public boolean isCrossRegion() {
            return crossRegion;
        }

        /**
         * Setters store values as given, without validation or trimming.
         */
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

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Setting "1" here makes ThirdLoginBean.isFirstLogin() return true; any other value makes
         * it false.
         */
        public void setIsFirstLogin(String isFirstLogin) {
            this.isFirstLogin = isFirstLogin;
        }

        public void setIsprivate(int isprivate) {
            this.isprivate = isprivate;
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

        public void setThirdUser(ThirdUserBean thirdUser) {
            this.thirdUser = thirdUser;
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


        /**
         * Profile taken from the third-party account; unlike model2.UserBean's string sex, sex
         * here is an int.
         */
        public static class ThirdUserBean extends BaseBean {
            private int platformId;
            private String thirdPartyNickname;
            private String thirdPartyId;
            private String username;
            private String headpic;
            /**
             * Defaults to 0 when unset.
             */
            private int sex;
            private String email;

            public String getEmail() {
                return email;
            }

            public String getHeadpic() {
                return headpic;
            }

            public int getPlatformId() {
                return platformId;
            }

            public int getSex() {
                return sex;
            }

            public String getThirdPartyId() {
                return thirdPartyId;
            }

            public String getThirdPartyNickname() {
                return thirdPartyNickname;
            }

            /**
             * This username belongs to the third-party profile and is separate from the enclosing
             * user's username.
             */
            public String getUsername() {
                return username;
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
    }
}
