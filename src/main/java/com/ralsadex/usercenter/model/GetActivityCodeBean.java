/*
 * Both classes declare no fields, so parsed replies retain no data.
 */
package com.ralsadex.usercenter.model;

/** An activity-code reply (view/GetActivityCodeView hands on its DataBean); its callers read no member. */
public class GetActivityCodeBean {
    public static class DataBean {
    }
}
