/*
 * Models a reply carrying createTime, firstLogin and a user record at the top level of the bean.
 * Its UserBean differs from the other user records here: clientId is a long, and it adds
 * crossRegion, identity, protocol and region. It leaves out birthday, firstName, lastName, phone
 * and phoneAbbr. Both classes override toString, with the user string nested inside the outer one.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.user;

import com.ralsadex.tclloginsdk.beans.callbacks.BaseCallBackBean;

public class UpdateUserInfoBean extends BaseCallBackBean {

    private long createTime;
    /**
     * A String, so Gson reads a JSON number 1 as the text "1" and a boolean true as "true". A
     * missing key leaves null, not the 0 that ModifyUserInfoCallbackBean's int firstLogin would
     * hold.
     */
    private String firstLogin;
    private UserBean user;

    public long getCreateTime() {
        return createTime;
    }

    public String getFirstLogin() {
        return firstLogin;
    }

    public UserBean getUser() {
        return user;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFirstLogin(String firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // For example, createTime 0, firstLogin "1" and no user print
        // UpdateUserInfoBean{createTime=0, firstLogin='1', user=null}.
        return "UpdateUserInfoBean{" +
                "createTime=" + createTime +
                ", firstLogin='" + firstLogin + '\'' +
                ", user=" + user +
                '}';
    }

    public static class UserBean {

        /**
         * A long, so a value such as 3,000,000,000 fits here but would overflow the int clientId
         * of the other user beans.
         */
        private long clientId;
        private String countryAbbr;
        private long createTime;
        /**
         * False when the key is absent, so a missing value cannot be told apart from an explicit
         * false. Its accessor is getCrossRegion, not isCrossRegion.
         */
        private boolean crossRegion;
        private String email;
        private String headpic;
        private int id;
        /**
         * Like protocol, this is a primitive int that reads as 0 when its key is missing.
         */
        private int identity;
        private int isprivate;
        private int loatLoginIp;
        private int modifyStatus;
        private String nickname;
        private int operateStatus;
        private int platform;
        private int protocol;
        /**
         * Only this user record has region. Values are kept as text exactly as they arrive.
         */
        private String region;
        private int secure;
        private int source;
        private int status;
        private String tclid; //TCL ID
        private int type;
        private long updateTime;
        private String username;

        public long getClientId() {
            return clientId;
        }

        public String getCountryAbbr() {
            return countryAbbr;
        }

        public long getCreateTime() {
            return createTime;
        }

        public boolean getCrossRegion() {
            return crossRegion;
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

        public int getIdentity() {
            return identity;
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

        public int getPlatform() {
            return platform;
        }

        public int getProtocol() {
            return protocol;
        }

        public String getRegion() {
            return region;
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

        public void setClientId(long clientId) {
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

        public void setIdentity(int identity) {
            this.identity = identity;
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

        public void setPlatform(int platform) {
            this.platform = platform;
        }

        public void setProtocol(int protocol) {
            this.protocol = protocol;
        }

        public void setRegion(String region) {
            this.region = region;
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

        @Override
        public String toString() {
            // Fields print in declaration order, Strings quoted and ints bare. An unset email
            // prints email='null', and crossRegion prints as true or false.
            return "UserBean{" +
                    "clientId=" + clientId +
                    ", countryAbbr='" + countryAbbr + '\'' +
                    ", createTime=" + createTime +
                    ", crossRegion=" + crossRegion +
                    ", email='" + email + '\'' +
                    ", headpic='" + headpic + '\'' +
                    ", id=" + id +
                    ", identity=" + identity +
                    ", isprivate=" + isprivate +
                    ", loatLoginIp=" + loatLoginIp +
                    ", modifyStatus=" + modifyStatus +
                    ", nickname='" + nickname + '\'' +
                    ", operateStatus=" + operateStatus +
                    ", platform=" + platform +
                    ", protocol=" + protocol +
                    ", region='" + region + '\'' +
                    ", secure=" + secure +
                    ", source=" + source +
                    ", status=" + status +
                    ", tclid='" + tclid + '\'' +
                    ", type=" + type +
                    ", updateTime=" + updateTime +
                    ", username='" + username + '\'' +
                    '}';
        }
    }
}
