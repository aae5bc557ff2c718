/*
 * Adds every entry of a fixed header map to each request. A header of the same name is replaced,
 * not added twice.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http.factory;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能:添加公共请求头
 */

public class HeaderAddFactory implements Interceptor {

    private Map<String, String> headers;

    public HeaderAddFactory(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder NewRequest = chain.request().newBuilder();
        for (String headerKey : headers.keySet()) {
            // A null value in the map throws NullPointerException here, which aborts the call.
            NewRequest.header(headerKey, Objects.requireNonNull(headers.get(headerKey)));
        }
        return chain.proceed(NewRequest.build());
    }
}
