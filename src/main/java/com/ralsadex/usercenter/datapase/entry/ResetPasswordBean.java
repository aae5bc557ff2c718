/*
 * A password reset reply; its result is a UserResultBean session with profile.
 */
package com.ralsadex.usercenter.datapase.entry;

public class ResetPasswordBean extends BaseResponseBean<UserResultBean> {
}
