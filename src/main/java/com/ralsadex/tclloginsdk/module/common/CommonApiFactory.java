/*
 * Picks the ITclCommonManager implementation for a platform type; the phone branch and the
 * fallback for every other platform both return a new TclAppCommonApiImp.
 */
package com.ralsadex.tclloginsdk.module.common;

import com.ralsadex.tclloginsdk.module.interfaces.apis.ITclCommonManager;
import com.ralsadex.tclloginsdk.retrofitlib.constant.PlatformType;

public class CommonApiFactory {
    public static ITclCommonManager create(PlatformType platformType) {
        if (platformType == PlatformType.TYPE_PHONE) {
            return new TclAppCommonApiImp();
        }
        //其它平台
        return new TclAppCommonApiImp();
    }
}
