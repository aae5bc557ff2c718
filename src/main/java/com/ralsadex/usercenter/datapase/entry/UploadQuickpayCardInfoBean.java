package com.ralsadex.usercenter.datapase.entry;

/** The card the pay centre saved from a card payment of the payment SDK. */
public class UploadQuickpayCardInfoBean extends BaseResponseBean<CreditCardBean> {
}
