/*
 * A bank list reply; result is a List of BankBean, null when absent.
 */
package com.ralsadex.usercenter.datapase.entry;

import java.util.List;

public class GetBankListBean extends BaseResponseBean<List<BankBean>> {
}
