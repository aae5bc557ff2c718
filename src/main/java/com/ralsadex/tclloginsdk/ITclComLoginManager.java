/*
 * Static access point for the SDK's three manager objects. Each is created once when the class is
 * initialised, and every getter returns that same shared instance. Any state a manager holds is
 * therefore seen by all callers in the process.
 */
package com.ralsadex.tclloginsdk;

import com.ralsadex.tclloginsdk.module.account.TclAccountManager;
import com.ralsadex.tclloginsdk.module.common.TclCommonManager;
import com.ralsadex.tclloginsdk.module.common.TclCommonRequestManager;
import com.ralsadex.tclloginsdk.module.interfaces.apis.ITclAccountManager;
import com.ralsadex.tclloginsdk.module.interfaces.apis.ITclCommonManager;
import com.ralsadex.tclloginsdk.module.interfaces.apis.ITclCommonRequestManger;

public class ITclComLoginManager {

    private static ITclAccountManager tclAccountManager = new TclAccountManager();
    private static ITclCommonManager tclCommonManager = new TclCommonManager();
    private static ITclCommonRequestManger tclCommonRequestManger = new TclCommonRequestManager();

    public static ITclAccountManager getTclAccountManager() {
        return tclAccountManager;
    }

    public static ITclCommonManager getTclCommonManager() {
        return tclCommonManager;
    }

    public static ITclCommonRequestManger getTclCommonRequestManger() {
        return tclCommonRequestManger;
    }
}
