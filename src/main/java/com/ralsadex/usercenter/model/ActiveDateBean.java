package com.ralsadex.usercenter.model;

/** The older activation API's activation-date reply (request/ActiveDateRequest); its callers read no member. */
public class ActiveDateBean {
}
