/*
 * Describes a user account together with an optional external profile: the scalar fields sit on
 * this class, and the linked ThirdUserInfoBean holds the external identity data. Getters and
 * setters move values and references in and out without checks. toString renders the whole state,
 * including the nested object, into one line.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.third;

public class ThirdUserBean {
    private int clientId;
    private long createTime;
    private boolean crossRegion;
    private String email;
    private String headpic;
    private int id;
    private int isprivate;
    private int loatLoginIp;
    private int modifyStatus;
    private String nickname;
    private int operateStatus;
    private int platform;
    /**
     * region exists only here, not in the nested UserBean of ThirdBindByCodeCallbackBean.
     */
    private String region;
    private int secure;
    private int source;
    private int status;
    private String tclid;
    /**
     * The only reference to a nested profile. It may stay null, and toString then prints
     * thirdUser=null.
     */
    private ThirdUserInfoBean thirdUserInfoBean;
    private int type;
    private long updateTime;
    private String username;

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, and string concatenation turns a null into the
        // text null. An empty email therefore shows as email='' and a missing one as email='null'.
        // The nested bean appears under the label thirdUser rather than its field name. Because
        // ThirdUserInfoBean does not override toString, it prints in the default
        // class-name-and-hash form. Every field is printed, including email and nickname.
        return "ThirdUserBean{" +
                "clientId=" + clientId +
                ", createTime=" + createTime +
                ", crossRegion=" + crossRegion +
                ", email='" + email + '\'' +
                ", headpic='" + headpic + '\'' +
                ", id=" + id +
                ", isprivate=" + isprivate +
                ", loatLoginIp=" + loatLoginIp +
                ", modifyStatus=" + modifyStatus +
                ", nickname='" + nickname + '\'' +
                ", operateStatus=" + operateStatus +
                ", platform=" + platform +
                ", region='" + region + '\'' +
                ", secure=" + secure +
                ", source=" + source +
                ", status=" + status +
                ", tclid='" + tclid + '\'' +
                ", thirdUser=" + thirdUserInfoBean +
                ", type=" + type +
                ", updateTime=" + updateTime +
                ", username='" + username + '\'' +
                '}';
    }

    public int getClientId() {
        return this.clientId;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * This boolean getter uses the get prefix rather than is, unlike UserBean.isCrossRegion.
     */
    public boolean getCrossRegion() {
        return this.crossRegion;
    }

    public String getEmail() {
        return this.email;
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

    public int getPlatform() {
        return this.platform;
    }

    public String getRegion() {
        return this.region;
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

    public ThirdUserInfoBean getThirdUserInfoBean() {
        return this.thirdUserInfoBean;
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

    public void setClientId(int clientId) {
        this.clientId = clientId;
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

    /**
     * Stores the given reference without copying, so later changes to that ThirdUserInfoBean show
     * through getThirdUserInfoBean and toString.
     */
    public void setThirdUserInfoBean(ThirdUserInfoBean thirdUserInfoBean) {
        this.thirdUserInfoBean = thirdUserInfoBean;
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
