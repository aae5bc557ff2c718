/*
 * Stand-in for the TV platform's com.ralsadex.tvmanager.TTvFunctionManager, whose systemAuthorized
 * is the platform's licence check. This stand-in has no licences: it always refuses.
 */
package com.ralsadex.tvmanager;

import android.content.Context;

public class TTvFunctionManager {

    private static final TTvFunctionManager INSTANCE = new TTvFunctionManager();

    public static TTvFunctionManager getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Always false: no token is authorized here.
     */
    public boolean systemAuthorized(String token) {
        return false;
    }
}
