/*
 * Package-private holder of two time-named ints, a code string and a count of remaining sends,
 * each with a getter and setter. Code outside this package can receive one from
 * ForgetPasswordCallbackBean.getData but cannot name its type.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.account;

class ForgetPasswordDataBean {

    private int apartTime;
    private String code;
    private int leftSends;
    private int spanTime;

    public int getApartTime() {
        return apartTime;
    }

    public String getCode() {
        return code;
    }

    public int getLeftSends() {
        return leftSends;
    }

    public int getSpanTime() {
        return spanTime;
    }

    public void setApartTime(int apartTime) {
        this.apartTime = apartTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLeftSends(int leftSends) {
        this.leftSends = leftSends;
    }

    public void setSpanTime(int spanTime) {
        this.spanTime = spanTime;
    }

    /**
     * Quotes code but not the ints, so a null code prints as code='null' and unset ints print as
     * 0.
     */
    @Override
    public String toString() {
        return "ForgetPasswordDataBean{" +
                "apartTime=" + apartTime +
                ", code='" + code + '\'' +
                ", leftSends=" + leftSends +
                ", spanTime=" + spanTime +
                '}';
    }
}
