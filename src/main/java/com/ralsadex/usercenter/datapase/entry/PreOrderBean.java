/*
 * A pre-order reply; result is the PreOrderResultBean describing the new order.
 */
package com.ralsadex.usercenter.datapase.entry;

public class PreOrderBean extends BaseResponseBean<PreOrderResultBean> {
}
