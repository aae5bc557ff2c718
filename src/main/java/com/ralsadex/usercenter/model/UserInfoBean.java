package com.ralsadex.usercenter.model;

/** The older activation API's user-info reply (request/GetUserInfoRequest); its callers read no member. */
public class UserInfoBean {
}
