package com.ralsadex.ff.component.core.http.core.interceptors;

import com.ralsadex.ff.component.core.http.core.exception.StatusCodeException;

import java.io.IOException;

import okhttp3.t;
import okhttp3.x;
import okhttp3.z;

/**
 * @Description : Status interceptor
 **/
public class StatusCodeInterceptor implements t {

    @Override
    public z intercept(t.a chain) throws IOException {
        x request = chain.request();
        z response = chain.proceed(request);

        // Responses for which response.n() is false become a StatusCodeException built from
        // response.y().i() and response.d(). Callers never receive them as return values.
        if (!response.n()) {
            throw new StatusCodeException(response.y().i().toString(), response.d());
        }

        return response;
    }

}
