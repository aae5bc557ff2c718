/*
 * Returns a new account manager for a platform type.
 */
package com.ralsadex.tclloginsdk.module.account;

import com.ralsadex.tclloginsdk.module.interfaces.apis.ITclAccountManager;
import com.ralsadex.tclloginsdk.retrofitlib.constant.PlatformType;

public class AccountApiFactory {

    /**
     * Both branches build a new TclAppAccountApiImp, so every call, including one with a null
     * type, gets a fresh instance.
     */
    public static ITclAccountManager create(PlatformType platformType) {
        if (platformType == PlatformType.TYPE_PHONE) {
            return new TclAppAccountApiImp();
        } else {
            return new TclAppAccountApiImp();
        }
    }
}
