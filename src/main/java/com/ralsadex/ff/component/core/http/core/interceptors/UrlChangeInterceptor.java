package com.ralsadex.ff.component.core.http.core.interceptors;

import com.ralsadex.ff.component.core.http.core.HttpCore;
import com.ralsadex.ff.component.core.http.core.hostchanger.HttpHostCache;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description : Url change interceptor
 **/
public class UrlChangeInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // One interceptor serves every call at once, so the request and response are locals.
        Request request = chain.request();

        if (!HttpCore.getInstance().isUrlChangerActive()) {
            return chain.proceed(request);
        }

        HttpUrl httpUrl = request.url();
        String host = request.url().host();

        String baseUrl = HttpHostCache.getInstance().query(host);
        Response response;
        // "NOCACHE" is the marker for no cached host. The request is sent unchanged.
        if ("NOCACHE".equals(baseUrl)) {
            // No cached host for this request
            response = chain.proceed(request);
        } else {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            // Rewrites the URL using the cached baseUrl before sending.
            urlBuilder.host(baseUrl);
            HttpUrl newHttpUrl = urlBuilder.build();
            Request.Builder builder = request.newBuilder();
            builder.url(newHttpUrl);
            response = chain.proceed(builder.build());
            // If the rewritten request's response fails response.isSuccessful(), the original request is sent
            // once more. That second response is returned whatever its outcome.
            if (!response.isSuccessful()) {
                response.close();
                response = chain.proceed(request);
            }
        }

        return response;
    }
}
