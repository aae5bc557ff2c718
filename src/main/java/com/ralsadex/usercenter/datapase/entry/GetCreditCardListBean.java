/*
 * A card list reply; result parses as a List of CreditCardBean entries.
 */
package com.ralsadex.usercenter.datapase.entry;

import java.util.List;

public class GetCreditCardListBean extends BaseResponseBean<List<CreditCardBean>> {
}
