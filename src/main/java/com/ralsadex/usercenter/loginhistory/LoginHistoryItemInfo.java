/*
 * Plain public-field holder for one login history entry's display data.
 */
package com.ralsadex.usercenter.loginhistory;

public class LoginHistoryItemInfo {

    //登录类型
    public String loginType;
    //登录展示用户名
    public String showedUserStr;
    //图标地址
    public String iconUrl;
    //服务器用户名
    public String huanId;
}
