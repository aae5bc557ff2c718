package com.ralsadex.usercenter.datapase.entry;

/** setStatus: "1" the pay password was set, "0" it was not. */
public class SetPayPWDBean extends BaseResponseBean<IsSetPayPWDBean.Result> {
}
