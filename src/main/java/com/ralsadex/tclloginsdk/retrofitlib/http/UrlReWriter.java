package com.ralsadex.tclloginsdk.retrofitlib.http;

/**
 * <pre>
 *     desc   : 请求路径改写
 * </pre>
 */

public interface UrlReWriter {

    /**
     * Maps a request path to the one actually sent. RetrofitClient applies it to every call.
     */
    String rewriteUrl(String path);
}
