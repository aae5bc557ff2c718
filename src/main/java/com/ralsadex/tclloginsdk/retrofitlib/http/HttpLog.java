/*
 * Forwards each line produced by OkHttp's logging interceptor to the SDK debug log under the tag
 * HttpLogInfo.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http;

import com.ralsadex.tclloginsdk.tools.TclLogUtil;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLog implements HttpLoggingInterceptor.Logger{
    @Override
    public void log(String s) {
        TclLogUtil.logD("HttpLogInfo",s);
    }
}
