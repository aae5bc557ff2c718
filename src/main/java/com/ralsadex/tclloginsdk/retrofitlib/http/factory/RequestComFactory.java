/*
 * Records each request and its response on an optional HttpRespondResult callback. The callback is
 * attached later through setHttpRespondResult.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http.factory;

import com.ralsadex.tclloginsdk.retrofitlib.interfaces.HttpRespondResult;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能:Request拦截器,用于保存Request和Response对象
 */

public class RequestComFactory implements Interceptor {

    //接口公共返回内容处理
    private HttpRespondResult httpRespondResult;

    public static RequestComFactory create() {
        return new RequestComFactory();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // The callback gets the same request object that is sent on.
        Request request = chain.request().newBuilder().build();
        if (httpRespondResult != null)
            httpRespondResult.setRequest(request);
        // If proceed throws, setResponse is never called and the callback keeps only the request.
        Response response = chain.proceed(request);
        if (httpRespondResult != null)
            httpRespondResult.setResponse(response);
        return response;
    }


    public void setHttpRespondResult(HttpRespondResult httpRespondResult) {
        this.httpRespondResult = httpRespondResult;
    }
}
