/*
 * IOException subtype carrying only a message, a separate type so callers can catch it apart from
 * ApiException.
 */
package com.ralsadex.ff.component.core.http.core.exception;

import java.io.IOException;

/**
 * <pre>
 *     desc   : 未处理的接口错误。
 * </pre>
 */
public class UnhandledApiException extends IOException {

    public UnhandledApiException(String message) {
        super(message);
    }
}
