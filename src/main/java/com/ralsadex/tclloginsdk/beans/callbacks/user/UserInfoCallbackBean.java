/*
 * Holds the fields of a user-info callback: an access token, a refresh token, a creation time, an
 * empty DataBean and a nested UserBean with the account's profile, flags and timestamps. It
 * extends BaseCallBackBean, so the fields from that base sit beside these. Each getter and setter
 * only reads or assigns its one field, with no checks. Nulls, zeros and out-of-range flag values
 * therefore pass through unchanged, and the caller must test them.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.user;

import com.ralsadex.tclloginsdk.beans.callbacks.BaseCallBackBean;

/**
 * Top-level values are read directly from this object, while per-user details sit one level down
 * in user; getUser returns null until setUser has been called.
 */
public class UserInfoCallbackBean extends BaseCallBackBean {

    private String refreshtoken;
    private DataBean data;
    private UserBean user;
    private String token;
    /**
     * Kept as a long and separate from the nested UserBean's own createTime; this class never
     * copies one into the other.
     */
    private long createTime;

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
     * Has no members, so a data payload mapped into it keeps no values here.
     */
    public static class DataBean {
    }

    /**
     * Flat profile record whose accessors only read or write their field; unset int flags default
     * to 0 and Strings to null, so an unset status reads as the valid state noted on its field,
     * while an unset isprivate matches neither 1 nor 2.
     */
    public static class UserBean {

        private int id;
        private String username;
        private String phone;
        private String nickname;
        private String firstName;
        private String lastName;
        private String tclid;
        private String birthday;
        private int type;
        private String countryAbbr;
        private String phoneAbbr;
        private int isprivate; // 是否设置隐私信息, 1是 2否
        private int operateStatus; // 是否设置操作的密码，0未设置，1已设置
        private int secure; // 是否开启二重验证：0关闭 1开启
        /**
         * Both timestamps are longs with no conversion here; whatever the source supplies is
         * stored as given.
         */
        private long createTime;
        private long updateTime;
        private int status; // 帐号的状态，有效：0
        private int source;
        private int loatLoginIp;
        private int modifyStatus;// 初始账号修改状态,0默认账号,1用户已修改用户名
        private int platform; // 1安卓 2IOS 3浏览器

        public String getBirthday() {
            return birthday;
        }

        /**
         * clientId is declared at the end of the class, and instance methods may use a field
         * declared later, so this compiles and returns 0 until setClientId runs.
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

        /**
         * Stored as an int rather than a String, so any value mapped here must fit in an int.
         */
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

        /**
         * Declared after the accessors and not in the field list above; its position does not
         * change behaviour, but check here when adding or reordering fields.
         */
        private int clientId;

    }
}
