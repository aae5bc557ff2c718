/*
 * Marks each request as JSON in both directions and adds an Accept-Language header taken from the
 * device's default locale.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http.factory;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能:okhttp拦截管理器
 */

public class RequestJsonFactory implements Interceptor {
    private static final String TAG = "RequestJsonFactory";

    public RequestJsonFactory() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder NewRequest = chain.request().newBuilder();
        NewRequest.header("Content-Type","application/json");
        NewRequest.header("Accept", "application/json");
        // Locale.toString joins the parts with an underscore, for example en_US, not the
        // hyphenated en-US form.
        NewRequest.header("Accept-Language", Locale.getDefault().toString());
        return  chain.proceed(NewRequest.build());
    }
}
