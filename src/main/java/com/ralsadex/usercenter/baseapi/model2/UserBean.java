/*
 * Parcelable user record, also Serializable through BaseBean, so it can be passed in a Bundle
 * either way. The Parcel constructor and writeToParcel must read and write the same twenty fields
 * in the same order and types; CREATOR is the entry point Android uses to rebuild it. No
 * no-argument constructor is declared; the only one takes a Parcel.
 */
package com.ralsadex.usercenter.baseapi.model2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 用户基本信息
 */
public class UserBean extends BaseBean implements Parcelable{

    private int clientId;
    private long createTime;
    /**
     * String fields start empty, but reading a Parcel that held null replaces that default with
     * null.
     */
    private String email = "";
    private String headpic = "";
    /**
     * id and clientId are separate ints, both 0 until set or read from a parcel.
     */
    private int id;
    private int isprivate;
    private String nickname = "";
    private int loatLoginIp;
    private int operateStatus;
    private String phone = "";
    private int platform;
    private String salt = "";
    private int secure;
    /**
     * Sex is a String here, unlike the int sex in ThirdLoginBean's nested third-party profile.
     */
    private String sex = "";
    private int source;
    private int status;
    private int type;
    /**
     * updateTime and createTime are the only longs, written with writeLong so their full range
     * survives the parcel.
     */
    private long updateTime;
    private String username = "";
    private String countryAbbr = "";//国家简称
    
    /**
     * Reads in exactly the order writeToParcel writes: int, long, two strings, two ints, string,
     * two ints, string, int, string, int, string, three ints, long, two strings. A field added to
     * one side must be added at the same position on the other, or later values are read from the
     * wrong offsets.
     */
    protected UserBean(Parcel in) {
        clientId = in.readInt();
        createTime = in.readLong();
        email = in.readString();
        headpic = in.readString();
        id = in.readInt();
        isprivate = in.readInt();
        nickname = in.readString();
        loatLoginIp = in.readInt();
        operateStatus = in.readInt();
        phone = in.readString();
        platform = in.readInt();
        salt = in.readString();
        secure = in.readInt();
        sex = in.readString();
        source = in.readInt();
        status = in.readInt();
        type = in.readInt();
        updateTime = in.readLong();
        username = in.readString();
        countryAbbr = in.readString();
    }

    /**
     * Required by Parcelable; newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    /**
     * Getters return stored values directly; strings are "" unless a setter or the parcel stored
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

    public int getPlatform() {
        return platform;
    }

    public String getSalt() {
        return salt;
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

    public int getStatus() {
        return status;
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
     * Setters store values as given, so passing null replaces the empty default.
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

    public void setEmail(String email) {
        this.email = email;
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

    public void setSalt(String salt) {
        this.salt = salt;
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
     * Prints every field, in the same order as the parcel layout.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "clientId=" + clientId +
                ", createTime=" + createTime +
                ", email='" + email + '\'' +
                ", headpic='" + headpic + '\'' +
                ", id=" + id +
                ", isprivate=" + isprivate +
                ", nickname='" + nickname + '\'' +
                ", loatLoginIp=" + loatLoginIp +
                ", operateStatus=" + operateStatus +
                ", phone='" + phone + '\'' +
                ", platform=" + platform +
                ", salt='" + salt + '\'' +
                ", secure=" + secure +
                ", sex='" + sex + '\'' +
                ", source=" + source +
                ", status=" + status +
                ", type=" + type +
                ", updateTime=" + updateTime +
                ", username='" + username + '\'' +
                ", countryAbbr='" + countryAbbr + '\'' +
                '}';
    }

    /**
     * Zero means the parcel holds no file descriptors, which matches the plain ints, longs and
     * strings written below.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the layout read back by the Parcel constructor; reordering either
        // side without the other corrupts every later value.
        dest.writeInt(clientId);
        dest.writeLong(createTime);
        dest.writeString(email);
        dest.writeString(headpic);
        dest.writeInt(id);
        dest.writeInt(isprivate);
        dest.writeString(nickname);
        dest.writeInt(loatLoginIp);
        dest.writeInt(operateStatus);
        dest.writeString(phone);
        dest.writeInt(platform);
        dest.writeString(salt);
        dest.writeInt(secure);
        dest.writeString(sex);
        dest.writeInt(source);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeLong(updateTime);
        dest.writeString(username);
        dest.writeString(countryAbbr);
    }

}
