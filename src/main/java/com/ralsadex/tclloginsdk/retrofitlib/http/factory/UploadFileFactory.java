/*
 * Replaces the Content-Type header of each request with multipart/form-data so the request is sent
 * as a file upload.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http.factory;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能:okhttp拦截管理器
 */

public class UploadFileFactory implements Interceptor {

    public static UploadFileFactory create(){
        return new UploadFileFactory();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.header("Content-Type","multipart/form-data");
        return  chain.proceed(builder.build());
    }


}
