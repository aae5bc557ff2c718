/*
 * Turns any failure from a network call into a ResponseThrowable that carries a numeric code and
 * an English message, after logging the raw throwable. HTTP errors keep the server's status code.
 * Parse, connection, SSL and host-lookup failures get codes from the nested ERROR table, and
 * anything else gets ERROR.UNKNOWN. The single static entry point picks a branch by instanceof
 * tests in a fixed order and returns on the first match.
 */
package com.ralsadex.tclloginsdk.retrofitlib.exception;

import com.google.gson.JsonParseException;
import com.ralsadex.tclloginsdk.tools.TclLogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandle {

    public static ResponseThrowable handleException(Throwable e) {
        TclLogUtil.logE("ExceptionHandle", "网络请求异常： " + e);
        ResponseThrowable ex;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ex = new ResponseThrowable(e, httpException.code());
            // isBetween is half-open, so 404 lands in the 400 branch (400 ≤ 404 < 500), while 500
            // itself reaches the final >= 500 test.
            if (isBetween(httpException.code(), 100, 200)) {
                ex.setMessage("Temporary response");
            } else if (isBetween(httpException.code(), 300, 400)) {
                ex.setMessage("redirect");
            } else if (isBetween(httpException.code(), 400, 500)) {
                ex.setMessage("Error in request parameters, please check");
            } else if (httpException.code() >= 500) {
                ex.setMessage("Server response error, please try again later");
            }
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException) {
            // Gson's JsonParseException and org.json's JSONException both map to PARSE_ERROR.
            ex = new ResponseThrowable(e, ERROR.PARSE_ERROR);
            ex.setMessage("Data parsing exception");
            return ex;
        } else if (e instanceof ConnectException || e instanceof
                SocketTimeoutException) {
            // A refused connection and a socket timeout are reported the same way, as
            // NETWORK_ERROR.
            ex = new ResponseThrowable(e, ERROR.NETWORK_ERROR);
            ex.setMessage("Current network is poor or no network");
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            ex = new ResponseThrowable(e, ERROR.SSL_ERROR);
            ex.setMessage("Certificate validation failed");
            return ex;
        } else if (e instanceof UnknownHostException) {
            // A failed host lookup reuses the poor-network message but keeps its own code,
            // HOST_ERROR, so callers can still tell the two apart.
            ex = new ResponseThrowable(e, ERROR.HOST_ERROR);
            ex.setMessage("Current network is poor or no network");
            return ex;
        } else {
            ex = new ResponseThrowable(e, ERROR.UNKNOWN);
            ex.setMessage("Unknown error, please try again later");
            return ex;
        }

    }

    private static boolean isBetween(int value, int start, int end) {
        return value >= start && value < end;
    }


    /**
     * 约定异常
     */
    class ERROR {
        /**
         * 未知错误
         */
        public static final int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        public static final int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        public static final int NETWORK_ERROR = 1002;

        /**
         * 证书出错
         */
        public static final int SSL_ERROR = 1005;

        /**
         * 域名解析错误
         */
        public static final int HOST_ERROR = 1006;
    }
}
