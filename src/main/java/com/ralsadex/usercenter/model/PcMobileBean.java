package com.ralsadex.usercenter.model;

/** The older activation API's match-code reply (request/PcMobileCodeRequest); its callers read no member. */
public class PcMobileBean {
}
