/*
 * A login reply; result holds the session tokens and profile, null if omitted.
 */
package com.ralsadex.usercenter.datapase.entry;

public class LoginBean extends BaseResponseBean<UserResultBean> {
}
