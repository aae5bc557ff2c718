package com.ralsadex.ff.component.core.http.core.interceptors;

import com.ralsadex.ff.component.core.http.core.exception.StatusCodeException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description : Status interceptor
 **/
public class StatusCodeInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // Responses for which response.isSuccessful() is false become a StatusCodeException built from
        // response.request().url() and response.code(). Callers never receive them as return values.
        if (!response.isSuccessful()) {
            response.close();
            throw new StatusCodeException(response.request().url().toString(), response.code());
        }

        return response;
    }

}
