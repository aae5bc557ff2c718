/*
 * Collapses each run of slashes in the URL path into one before the request goes on. For example,
 * "/a//b///c" becomes "/a/b/c". Requests whose parsed path is empty pass through unchanged.
 */
package com.ralsadex.ff.component.core.http.core.interceptors;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description : Slash interceptor
 **/
public class SlashInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Uri uriOring = Uri.parse(request.url().toString());
        if (uriOring != null && !TextUtils.isEmpty(uriOring.getPath())) {
            Request.Builder builder = request.newBuilder();
            builder.url(uriOring.buildUpon().path(uriOring.getPath().replaceAll("/+", "/")).build().toString());
            request = builder.build();
        }

        return chain.proceed(request);
    }

}
