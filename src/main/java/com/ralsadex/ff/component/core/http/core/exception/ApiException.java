/*
 * Checked IOException for a business error, so it travels the same I/O failure path as network
 * errors.
 */
package com.ralsadex.ff.component.core.http.core.exception;

import java.io.IOException;

/**
 * <pre>
 *     desc   : 接口返回的业务错误，由 ApiErrorFilter 创建。
 * </pre>
 */
public class ApiException extends IOException {

    public ApiException(String message) {
        super(message);
    }
}
