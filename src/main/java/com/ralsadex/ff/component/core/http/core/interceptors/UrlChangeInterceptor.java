package com.ralsadex.ff.component.core.http.core.interceptors;

import com.ralsadex.ff.component.core.http.core.HttpCore;
import com.ralsadex.ff.component.core.http.core.hostchanger.HttpHostCache;

import java.io.IOException;

import okhttp3.s;
import okhttp3.t;
import okhttp3.x;
import okhttp3.z;

/**
 * @Description : Url change interceptor
 **/
public class UrlChangeInterceptor implements t {

    private x request;
    private s httpUrl;
    private String host;
    private z response;

    @Override
    public z intercept(t.a chain) throws IOException {
        request = chain.request();

        if (!HttpCore.getInstance().isUrlChangerActive()) {
            return chain.proceed(request);
        }

        httpUrl = request.i();
        host = request.i().g();

        String baseUrl = HttpHostCache.getInstance().query(host);
        // "NOCACHE" is the marker for no cached host. The request is sent unchanged.
        if ("NOCACHE".equals(baseUrl)) {
            // No cached host for this request
            response = chain.proceed(request);
        } else {
            s.a urlBuilder = httpUrl.i();
            // Rewrites the URL using the cached baseUrl before sending.
            urlBuilder.b(baseUrl);
            s newHttpUrl = urlBuilder.a();
            x.a builder = request.g();
            builder.a(newHttpUrl);
            response = chain.proceed(builder.a());
            // If the rewritten request's response fails response.n(), the original request is sent
            // once more. That second response is returned whatever its outcome.
            if (!response.n()) {
                response = chain.proceed(request);
            }
        }

        return response;
    }
}
