package com.ralsadex.usercenter.model;

/** A release-log reply (view/GetReleaseLogView); its callers read no member. */
public class ReleaseLogBean {
}
