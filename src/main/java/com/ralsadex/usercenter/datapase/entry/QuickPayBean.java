/*
 * A quick-pay reply; result is a PayStatusDataBean, the same as IsPaySuccessBean's.
 */
package com.ralsadex.usercenter.datapase.entry;

public class QuickPayBean extends BaseResponseBean<PayStatusDataBean> {
}
