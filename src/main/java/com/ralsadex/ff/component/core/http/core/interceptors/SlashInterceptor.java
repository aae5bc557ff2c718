package com.ralsadex.ff.component.core.http.core.interceptors;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.t;
import okhttp3.x;
import okhttp3.z;

/**
 * @Description : Slash interceptor
 **/
public class SlashInterceptor implements t {

    @Override
    public z intercept(t.a chain) throws IOException {
        x request = chain.request();

        Uri uriOring = Uri.parse(request.i().toString());
        // Collapses runs of slashes in the path, e.g. "/a//b///c" becomes "/a/b/c". Requests with
        // an empty path are passed through unchanged.
        if (uriOring != null && !TextUtils.isEmpty(uriOring.getPath())) {
            x.a builder = request.g();
            builder.b(uriOring.buildUpon().path(uriOring.getPath().replaceAll("/+", "/")).build().toString());
            request = builder.a();
        }

        return chain.proceed(request);
    }

}
