/*
 * Acts as an OkHttp interceptor that rewrites reply headers so replies get cached, and answers
 * from the cache when the network call throws. The directory and size getters need TclAccountSdk
 * to hold a context.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http.factory;

import com.ralsadex.tclloginsdk.TclAccountSdk;

import java.io.File;
import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能:Http缓存策略。Replies are stored in the client's cache (revalidated on every use); when the
 * network fails, the request is answered from the cache, stale or not.
 */
public class CacheFactory implements Interceptor {

    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    public static CacheFactory create() {
        return new CacheFactory();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            return chain.proceed(request).newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=0")
                    .build();
        } catch (IOException e) {
            // When nothing is cached, OkHttp answers a FORCE_CACHE request with a 504 reply rather
            // than an exception.
            return chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build());
        }
    }

    public File getCacheFileDir() {
        return new File(TclAccountSdk.getInstance().getContext().getCacheDir(), "tcl_account_http");
    }

    public long getCacheSize() {
        return CACHE_SIZE;
    }
}
