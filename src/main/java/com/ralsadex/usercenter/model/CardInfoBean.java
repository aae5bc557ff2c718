package com.ralsadex.usercenter.model;

/** A card activity's reply (view/CardActivityView); its callers read no member. */
public class CardInfoBean {
}
