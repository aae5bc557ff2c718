/*
 * Sends a GET or a JSON POST to any caller-supplied URL path through the HttpManager singleton,
 * with the TclCallBack wrapped by HttpResponseHelper.create. The class is package-private, so code
 * outside this package reaches it through TclCommonRequestManager.
 */
package com.ralsadex.tclloginsdk.module.common;

import com.ralsadex.tclloginsdk.module.interfaces.apis.ITclCommonRequestManger;
import com.ralsadex.tclloginsdk.retrofitlib.HttpManager;
import com.ralsadex.tclloginsdk.retrofitlib.http.HttpResponseHelper;
import com.ralsadex.tclloginsdk.retrofitlib.http.base.HttpMethod;
import com.ralsadex.tclloginsdk.retrofitlib.http.base.RequestEntity;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.TclCallBack;

import java.util.Map;

import org.json.JSONObject;

class TclCommonRequestImpl implements ITclCommonRequestManger {

    /**
     * 公共get请求
     * @param urlPath 请求url路径
     * @param params 请求参数
     * @param calBack 结果回调
     */
    @Override
    public void commonGetRequest(String urlPath, Map<String, Object> params, TclCallBack<?> calBack){
        // urlPath is used as given; no TclApiPath constant is applied, so the caller supplies the
        // full path.
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get(urlPath, params), HttpResponseHelper.create(calBack));
    }

    /**
     * 公共post请求
     * @param urlPath 请求url路径
     * @param params 请求参数
     * @param calBack 结果回调
     */
    @Override
    public void commonPostRequest(String urlPath, Map<String, Object> params, Map<String, Object> bodyParams, TclCallBack<?> calBack) {
        // There is no try/catch here, so anything thrown while building the JSON or sending the
        // request reaches the caller.
        JSONObject json = new JSONObject(bodyParams);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post(urlPath, params, json.toString()), HttpResponseHelper.create(calBack));
    }
}
