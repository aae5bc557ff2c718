/*
 * IOException whose message joins status code and URL, e.g. code 404 gives HTTP 404 followed by
 * the URL.
 */
package com.ralsadex.ff.component.core.http.core.exception;

import java.io.IOException;

/**
 * <pre>
 *     desc   : 非 2xx 的 HTTP 响应，由 StatusCodeInterceptor 抛出。
 * </pre>
 */
public class StatusCodeException extends IOException {

    public StatusCodeException(String url, int code) {
        super("HTTP " + code + " " + url);
    }
}
