/*
 * Public wrapper that creates a TclCommonRequestImpl and forwards both generic GET and POST calls
 * to it unchanged.
 */
package com.ralsadex.tclloginsdk.module.common;

import com.ralsadex.tclloginsdk.module.interfaces.apis.ITclCommonRequestManger;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.TclCallBack;

import java.util.Map;

public class TclCommonRequestManager implements ITclCommonRequestManger {
    private ITclCommonRequestManger tclCommonRequestImp;

    public TclCommonRequestManager() {
        // Built directly rather than through a factory; each manager owns its own field-free
        // implementation instance.
        tclCommonRequestImp = new TclCommonRequestImpl();
    }

    @Override
    public void commonGetRequest(String urlPath, Map<String, Object> params, TclCallBack<?> calBack) {
        tclCommonRequestImp.commonGetRequest(urlPath, params, calBack);
    }

    @Override
    public void commonPostRequest(String urlPath, Map<String, Object> params, Map<String, Object> bodyParams, TclCallBack<?> calBack) {
        tclCommonRequestImp.commonPostRequest(urlPath, params, bodyParams, calBack);
    }
}
