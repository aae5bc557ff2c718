/*
 * Reports failures that are thrown by later interceptors or by the network to an HttpRespondResult
 * callback. Responses with HTTP error status codes are not exceptions, so they pass through
 * unchanged and never reach onFailure.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http.factory;

import com.ralsadex.tclloginsdk.retrofitlib.exception.ResponseThrowable;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.HttpRespondResult;
import com.ralsadex.tclloginsdk.tools.TclLogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * okhttp拦截管理器
 */

public class RequestErrorFactory implements Interceptor {

    //接口公共返回内容处理
    private HttpRespondResult httpRespondResult;

    public RequestErrorFactory(HttpRespondResult httpRespondResult) {
        this.httpRespondResult = httpRespondResult;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = null;
        // Exceptions from later interceptors or the network are logged and, if a callback is set,
        // passed to onFailure with code 400, then rethrown.
        try {
            response = chain.proceed(chain.request());
        } catch (Exception e) {
            TclLogUtil.logI("RequestErrorFactory", "onError ------>" + e.getMessage());
            if (httpRespondResult != null) {
                // The code is always 400, whatever the real cause was, so callers cannot tell a
                // timeout from a refused connection by this code alone. The message text is the
                // only detail carried over.
                ResponseThrowable responseThrowable = new ResponseThrowable(e, 400);
                responseThrowable.setMessage(e.getMessage());
                httpRespondResult.onFailure(responseThrowable);
            }
            // Rethrowing keeps the failure visible to the caller after the callback has run.
            throw e;
        }
        return response;
    }


}
