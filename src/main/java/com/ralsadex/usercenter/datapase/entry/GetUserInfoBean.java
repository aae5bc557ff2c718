/*
 * A profile reply whose result is a whole UserResultBean: tokens plus userInfo.
 */
package com.ralsadex.usercenter.datapase.entry;

public class GetUserInfoBean extends BaseResponseBean<UserResultBean> {
}
