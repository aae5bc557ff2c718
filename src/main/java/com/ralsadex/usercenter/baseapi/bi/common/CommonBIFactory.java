/*
 * Each call returns a new event with event_type already set, so events never share fields; the
 * constructor is package-private, so code outside this package gets events only from here.
 */
package com.ralsadex.usercenter.baseapi.bi.common;

/**
 * Creates the screens' BI events, one kind each: state, click and exposure.
 */
public class CommonBIFactory {

    public static MixedCommonBI createStateBI() {
        return new MixedCommonBI("state");
    }

    public static MixedCommonBI createClickBI() {
        return new MixedCommonBI("click");
    }

    public static MixedCommonBI createExposureBI() {
        return new MixedCommonBI("exposure");
    }
}
