/*
 * Routes errors from network streams to one static OnErrorListener and keeps a static list of
 * registered error codes. ApiExecutor attaches sErrorConsumer through doOnError; it logs each
 * throwable, then calls the listener method that matches its type. Nothing is dispatched until
 * setListener has run. All state is static, so the lazily created instance only gives access to
 * it.
 */
package com.ralsadex.ff.component.core.http.api;

import com.ralsadex.ff.component.core.http.core.exception.ApiException;
import com.ralsadex.ff.component.core.http.core.exception.ConnectionException;
import com.ralsadex.ff.component.core.http.core.exception.StatusCodeException;
import com.ralsadex.ff.component.core.http.core.exception.UnhandledApiException;
import com.ralsadex.ff.component.utils.common.LogUtils;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 处理网络请求中出现的异常。
 * </pre>
 */
public class ApiErrorConsumer {
    /**
     * A plain list, so duplicates are kept and containsCode searches it linearly.
     */
    private static ArrayList<Integer> sServerApiError = new ArrayList<>();
    /**
     * Only one listener at a time; setListener replaces it, and setting null turns dispatch off.
     */
    private static OnErrorListener sListener = null;
    private static ApiErrorConsumer sInstance = null;

    /**
     * Public so the executors can pass it to doOnError; each error goes to handle.
     */
    public static Consumer<Throwable> sErrorConsumer = throwable -> handle(throwable);

    private ApiErrorConsumer() {

    }

    public static ApiErrorConsumer getInstance() {
        if (sInstance == null) {
            sInstance = new ApiErrorConsumer();
        }
        return  sInstance;
    }
    /**
     * 处理网络请求中出现的异常。
     *
     * @param err 异常信息
     */
    private static void handle(Throwable err) {
        // Logs even when no listener is set.
        LogUtils.e("-> ApiErrorConsumer throwable: " + err.getMessage());
        if (sListener == null) {
            return;
        }
        // The first matching branch wins. SocketTimeoutException is a subclass of IOException, so
        // it must be tested before the IOException branch or timeouts would land in onIOException.
        // A throwable matching no branch, such as a plain RuntimeException, reaches no callback.
        if (err instanceof ConnectionException) {
            sListener.onConnectionException((ConnectionException) err);
        } else if (err instanceof SocketTimeoutException) {
            sListener.onSocketTimeoutException((SocketTimeoutException) err);
        } else if (err instanceof StatusCodeException) {
            sListener.onStatusCodeException((StatusCodeException) err);
        } else if (err instanceof ApiException) {
            sListener.onApiException((ApiException) err);
        } else if (err instanceof UnhandledApiException) {
            sListener.onUnhandledApiException((UnhandledApiException) err);
        } else if (err instanceof IOException) {
            sListener.onIOException((IOException) err);
        }
    }

    /***
     * 检测异常的状态码
     * @param code 状态码
     * @return 是否包含
     */
    public boolean containsCode(int code) {
        return  sServerApiError.contains(code);
    }
    /***
     * 注册网络请求异常的状态码
     * @param code 状态码
     */
    public void registerApiErrorCode(int code) {
        // No duplicate check: registering 500 twice stores two entries, and containsCode(500) is
        // true either way.
        sServerApiError.add(code);
    }

    /***
     * 设置网络请求异常代码的监听器
     * @param errorlistener 监听器
     */
    public void setListener(OnErrorListener errorlistener) {
        sListener = errorlistener;
    }

    /**
     * 错误信息的回调监听
     */
    public interface OnErrorListener {
        /**
         * ConnectionException异常.
         *
         * @param e {@link ConnectionException}
         */
        void onConnectionException(ConnectionException e);

        /**
         * StatusCodeException异常
         *
         * @param e {@link StatusCodeException}
         */
        void onStatusCodeException(StatusCodeException e);

        /**
         * UnhandledApiException异常
         *
         * @param e {@link UnhandledApiException}
         */

        void onUnhandledApiException(UnhandledApiException e);

        /**
         * SocketTimeoutException异常
         *
         * @param e {@link SocketTimeoutException}
         */

        void onSocketTimeoutException(SocketTimeoutException e);

        /**
         * ApiException异常
         *
         * @param e {@link ApiException}
         */
        void onApiException(ApiException e);

        /**
         * IOException异常
         *
         * @param e {@link IOException}
         */
        void onIOException(IOException e);
    }

}
