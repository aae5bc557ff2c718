/*
 * Models a login reply in which the outer bean holds one Data object carrying a token, a refresh
 * token and a UserBean of account fields. Data exposes only getters, while UserBean has both
 * getters and setters. A parsed reply is therefore read as getData().getToken() or
 * getData().getUser().getTclid(). Every level overrides toString, and the strings nest: the outer
 * one embeds Data's, which embeds UserBean's.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.user;

import com.ralsadex.tclloginsdk.beans.callbacks.BaseCallBackBean;

public class LoginUserInfoBean extends BaseCallBackBean {
    /**
     * There is a getter but no setter in this class. The field stays null when the reply carries
     * no data object, and getData().getToken() then throws NullPointerException.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        // With data unset this prints LoginUserInfoBean{data=null}; otherwise Data's own toString
        // is inserted after "data=".
        return "LoginUserInfoBean{" +
                "data=" + data +
                '}';
    }

    /**
     * The parsed values are reachable through getData and the getters below. Gson still fills the
     * fields reflectively, which does not depend on the class being visible from outside.
     */
    public static class Data {
        private String token;
        private String refreshToken;
        private UserBean user;

        public String getToken() {
            return token;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public UserBean getUser() {
            return user;
        }

        @Override
        public String toString() {
            // The user part is UserBean's own toString, or the bare word null when no user object
            // was present.
            return "Data{" +
                    "token='" + token + '\'' +
                    ", refreshToken='" + refreshToken + '\'' +
                    ", user=" + user +
                    '}';
        }

        /**
         * Has exactly the same 22 fields and types as ModifyUserInfoCallbackBean.UserBean, but the
         * two are separate classes. A value of one cannot be passed where the other is expected,
         * and a field added to one is not added to the other.
         */
        public static class UserBean {

            private String birthday;
            /**
             * An int here, while UpdateUserInfoBean.UserBean declares clientId as a long. Values
             * above 2,147,483,647 fit only there.
             */
            private int clientId;
            private String countryAbbr;
            /**
             * A long, so values beyond int's 2,147,483,647 maximum still fit.
             */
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
             * Carries no SerializedName annotation, unlike statusX in ExtendUserInfoCallbackBean.
             * The field name itself must therefore stay "status" to match the key.
             */
            private int status;
            private String tclid; // TCL ID
            private int type;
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

            @Override
            public String toString() {
                // The order differs from the declarations: tclid follows username, and
                // modifyStatus comes last. Ints print bare and Strings quoted, with unset Strings
                // shown as 'null'. For example, a user with id 5, nickname "a" and nothing else
                // set prints UserBean{birthday='null', clientId=0, ... id=5, ... nickname='a', ...
                // tclid='null', modifyStatus=0}.
                return "UserBean{" +
                        "birthday='" + birthday + '\'' +
                        ", clientId=" + clientId +
                        ", countryAbbr='" + countryAbbr + '\'' +
                        ", createTime=" + createTime +
                        ", firstName='" + firstName + '\'' +
                        ", id=" + id +
                        ", isprivate=" + isprivate +
                        ", lastName='" + lastName + '\'' +
                        ", loatLoginIp=" + loatLoginIp +
                        ", nickname='" + nickname + '\'' +
                        ", operateStatus=" + operateStatus +
                        ", phone='" + phone + '\'' +
                        ", phoneAbbr='" + phoneAbbr + '\'' +
                        ", platform=" + platform +
                        ", secure=" + secure +
                        ", source=" + source +
                        ", status=" + status +
                        ", type=" + type +
                        ", updateTime=" + updateTime +
                        ", username='" + username + '\'' +
                        ", tclid='" + tclid + '\'' +
                        ", modifyStatus=" + modifyStatus +
                        '}';
            }
        }
    }
}
