/*
 * A payment status reply; result is the PayStatusDataBean with its status text.
 */
package com.ralsadex.usercenter.datapase.entry;

public class IsPaySuccessBean extends BaseResponseBean<PayStatusDataBean> {
}
