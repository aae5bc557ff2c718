/*
 * Sets JSON Content-Type and Accept headers on each request, replacing any earlier values. Unlike
 * RequestJsonFactory, it sends no Accept-Language.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http.factory;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequsetJsonNoAtFactory implements Interceptor {

    public static RequsetJsonNoAtFactory create(){
        return new RequsetJsonNoAtFactory();
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder NewRequest = chain.request().newBuilder();
        NewRequest.header("Content-Type","application/json");
        NewRequest.header("Accept", "application/json");
        return  chain.proceed(NewRequest.build());
    }


}
