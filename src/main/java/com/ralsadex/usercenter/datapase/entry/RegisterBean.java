/*
 * A registration reply; result is the UserResultBean session, null if omitted.
 */
package com.ralsadex.usercenter.datapase.entry;

public class RegisterBean extends BaseResponseBean<UserResultBean> {
}
