/*
 * IOException subtype for connection failures that carries only a message.
 */
package com.ralsadex.ff.component.core.http.core.exception;

import java.io.IOException;

/**
 * <pre>
 *     desc   : 连接错误。
 * </pre>
 */
public class ConnectionException extends IOException {

    public ConnectionException(String message) {
        super(message);
    }
}
