/*
 * Declares generic GET and POST calls against a URL the caller supplies; only the POST form takes
 * a header map.
 */
package com.ralsadex.tclloginsdk.module.interfaces.apis;

import com.ralsadex.tclloginsdk.retrofitlib.interfaces.TclCallBack;

import java.util.Map;

public interface ITclCommonRequestManger {

    void commonGetRequest(String interfaceUrl, Map<String,Object> reqMaps, TclCallBack<?> callBack);

    void commonPostRequest(String interfaceUrl,Map<String,Object> headerMaps, Map<String,Object> reqMaps, TclCallBack<?> callBack);

}
