/*
 * Models a reply whose data object pairs two records: a core user record and an extended profile
 * record. The outer bean holds one DataBean, and the DataBean holds one UserBean and one
 * UserExtendBean, so a caller walks getData and then getUser or getUserExtend. Under Gson's
 * default naming, field names serve as JSON keys, with one key remapped by a SerializedName
 * annotation. No class here overrides toString or checks any value it stores.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.user;

import com.google.gson.annotations.SerializedName;
import com.ralsadex.tclloginsdk.beans.callbacks.BaseCallBackBean;

public class ExtendUserInfoCallbackBean extends BaseCallBackBean {

    /**
     * Stays null when the reply has no data object, and then getData().getUser() throws
     * NullPointerException.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being static, it needs no enclosing ExtendUserInfoCallbackBean instance to be created, so it
     * can be built on its own.
     */
    public static class DataBean {

        /**
         * Either record may be null on its own when its key is absent, so callers check each one
         * separately.
         */
        private UserBean user;
        private UserExtendBean userExtend;

        public UserBean getUser() {
            return user;
        }

        public UserExtendBean getUserExtend() {
            return userExtend;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public void setUserExtend(UserExtendBean userExtend) {
            this.userExtend = userExtend;
        }

        /**
         * The flag-like fields here (isprivate, operateStatus, secure, status, type and others)
         * are primitive ints. A key missing from the reply therefore reads as 0 and cannot be told
         * apart from an explicit 0.
         */
        public static class UserBean {

            private String birthday;
            /**
             * This clientId is an int, but the one in UserExtendBean is a String. A JSON value
             * such as "abc" fails Gson's int parsing here, yet would be kept as text in the
             * extended record.
             */
            private int clientId;
            /**
             * Declared long rather than int. A value such as 1,700,000,000,000 is far above int's
             * maximum of 2,147,483,647 and would not fit in an int.
             */
            private long createTime;
            private String email;
            private String firstName;
            private String headpic;
            private int id;
            private int isprivate;
            private String lastName;
            private int loatLoginIp;
            /**
             * As an int, this needs a whole JSON number within int range; a quoted non-numeric
             * value fails to parse.
             */
            private String nickname;
            private int operateStatus;
            private String phone;
            private int platform;
            private int secure;
            private String sex;
            private int source;
            /**
             * The annotation binds the JSON key "status" to this field, so the Java name statusX
             * and its accessors can change freely while the annotation stays. Removing it would
             * make Gson look for a key named "statusX" and leave this field at 0.
             */
            @SerializedName("status")
            private int statusX;
            private int type;
            private long updateTime;
            private String username;

            public String getBirthday() {
                return birthday;
            }

            public int getClientId() {
                return clientId;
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

            public int getIsprivate() {
                return isprivate;
            }

            public String getLastName() {
                return lastName;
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

            public int getPlatform() {
                return platform;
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
             * Returns the value read from the reply's "status" key, because of the annotation on
             * the field.
             */
            public int getStatusX() {
                return statusX;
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

            public void setIsprivate(int isprivate) {
                this.isprivate = isprivate;
            }

            public void setLastName(String lastName) {
                this.lastName = lastName;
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

            public void setPlatform(int platform) {
                this.platform = platform;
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

            public void setStatusX(int statusX) {
                this.statusX = statusX;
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
         * Almost every field is a String, so values arrive as text whatever their form in the
         * reply. Only avatarid and id (int) and createTime and updateTime (long) are numeric, and
         * those four read as 0 when absent.
         */
        public static class UserExtendBean {

            private int avatarid;
            private String city;
            /**
             * A String here, unlike UserBean's int clientId: a JSON number 12 is stored as the
             * text "12".
             */
            private String clientId;
            private String country;
            private long createTime;
            private String hobby;
            private int id;
            private String idCardNo;
            private String ime;
            private String imsi;
            private String language;
            private String model;
            private String otherContact;
            private String province;
            private String ratingPlate;
            private String regIp;
            private String region;
            private String sign;
            private String street;
            /**
             * A long like createTime, so it holds values above int range without overflow.
             */
            private long updateTime;
            private String username;
            private String zipCode;

            public int getAvatarid() {
                return avatarid;
            }

            public String getCity() {
                return city;
            }

            public String getClientId() {
                return clientId;
            }

            public String getCountry() {
                return country;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getHobby() {
                return hobby;
            }

            public int getId() {
                return id;
            }

            public String getIdCardNo() {
                return idCardNo;
            }

            public String getIme() {
                return ime;
            }

            public String getImsi() {
                return imsi;
            }

            public String getLanguage() {
                return language;
            }

            public String getModel() {
                return model;
            }

            public String getOtherContact() {
                return otherContact;
            }

            public String getProvince() {
                return province;
            }

            public String getRatingPlate() {
                return ratingPlate;
            }

            public String getRegIp() {
                return regIp;
            }

            public String getRegion() {
                return region;
            }

            public String getSign() {
                return sign;
            }

            public String getStreet() {
                return street;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public String getUsername() {
                return username;
            }

            public String getZipCode() {
                return zipCode;
            }

            public void setAvatarid(int avatarid) {
                this.avatarid = avatarid;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setClientId(String clientId) {
                this.clientId = clientId;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setHobby(String hobby) {
                this.hobby = hobby;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIdCardNo(String idCardNo) {
                this.idCardNo = idCardNo;
            }

            public void setIme(String ime) {
                this.ime = ime;
            }

            public void setImsi(String imsi) {
                this.imsi = imsi;
            }

            public void setLanguage(String language) {
                this.language = language;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public void setOtherContact(String otherContact) {
                this.otherContact = otherContact;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setRatingPlate(String ratingPlate) {
                this.ratingPlate = ratingPlate;
            }

            public void setRegIp(String regIp) {
                this.regIp = regIp;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public void setStreet(String street) {
                this.street = street;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setZipCode(String zipCode) {
                this.zipCode = zipCode;
            }
        }
    }
}
