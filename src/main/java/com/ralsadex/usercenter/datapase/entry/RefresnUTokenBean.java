/*
 * A token refresh reply; result is a UserResultBean carrying utoken and rtoken.
 */
package com.ralsadex.usercenter.datapase.entry;

public class RefresnUTokenBean extends BaseResponseBean<UserResultBean> {
}
