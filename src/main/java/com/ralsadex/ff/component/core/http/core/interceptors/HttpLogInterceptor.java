/*
 * Logs each OkHttp exchange at a verbosity set by a volatile Level, sending a request block and a
 * response block to LogUtils under one tag. intercept reads the level once, formats the request
 * line, its headers and, at BODY level, a plaintext body. It then proceeds down the chain, times
 * that call, and formats the status line, headers and body of the response. Response bodies are
 * buffered and read through a clone, so the caller still gets the whole body. Gzip bodies are
 * inflated by uzip, and long text is split by logFormatResponse into lines of at most 2000
 * characters.
 */
package com.ralsadex.ff.component.core.http.core.interceptors;

import android.annotation.SuppressLint;

import com.ralsadex.ff.component.utils.common.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

/**
 * @Description : Http log
 **/
@SuppressLint("NewApi")
public class HttpLogInterceptor implements Interceptor {

    private static final String TAG = "HttpLog";

    /**
     * Volatile so that a level set through setLevel on another thread is seen by later calls.
     * intercept copies it into a local, so one exchange uses a single level from start to end.
     */
    private volatile Level level = Level.NONE;

    /**
     * The %s in both block headers is filled with request.tag().
     */
    private static final String LOG_REQUEST_HEADER = "======   开始请求-> %s  ======";
    private static final String LOG_RESPONSE_HEADER = "======   响应<- %s  ======";
    private static final String LOG_BOTTOM = "=====================";
    private static final String LOG_LINE_START = "|   %s";

    /**
     * Chunk size in characters used by logFormatResponse. A 4500-character body is logged as
     * slices of 2000, 2000 and 500.
     */
    private static int LOG_LINE_MAX_SIZE = 2000;
    /**
     * A request body whose declared contentLength exceeds 2 * 1024 * 1024 = 2,097,152 bytes is not
     * read for logging.
     */
    private static int LOG_MAX_SIZE = 2 * 1024 * 1024;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * A non-gzip response body is omitted when its declared length exceeds 2048 bytes. An unknown
     * length of -1 never exceeds it, so such bodies are still logged.
     */
    private static final long LARGE_BODY = 2 * 1024L;

    public enum Level {
        /**
         * No log
         */
        NONE,

        /**
         * Log request and response line
         */
        BASIC,

        /**
         * Log request and response line and its respective headers
         */
        HEADERS,

        /**
         * Log request and response line and its respective headers and body (if present)
         */
        BODY
    }

    /**
     * Set log level
     *
     * @param level Log level
     */
    public HttpLogInterceptor(Level level) {
        this.level = level;
    }

    /**
     * Returns true when Content-Encoding is present and is not "identity" in any case. For
     * example, "gzip" gives true and a missing header gives false.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Matches only a header value equal to "gzip", ignoring case. A value listing several codings
     * does not match.
     */
    private boolean isGzip(Response response) {
        return "gzip".equalsIgnoreCase(response.header("Content-Encoding"));
    }

    /**
     * Treats the buffer as text unless one of its first 16 code points, decoded from at most the
     * first 64 bytes, is an ISO control character that is not whitespace.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            // Copying into prefix leaves the caller's buffer unread, so the same bytes can still
            // be logged or sent.
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    /**
     * For a body longer than 2000 characters, this logs the header builder on its own, then each
     * slice as a separate entry, then the bottom line. A shorter body is appended to the builder
     * and logged as one entry.
     */
    private void logFormatResponse(StringBuilder stringBuilder, String body) {
        int length = body.length();
        if (length > LOG_LINE_MAX_SIZE) {
            LogUtils.i(TAG, stringBuilder.toString());
            for (int i = 0; i < length; i = i + LOG_LINE_MAX_SIZE) {
                // The last slice ends at length instead of i + 2000, which keeps substring in
                // range. For example, with 4500 characters the slices are [0,2000), [2000,4000)
                // and [4000,4500).
                if (i + LOG_LINE_MAX_SIZE < length) {
                    LogUtils.i(TAG, String.format(LOG_LINE_START, body.substring(i, i + LOG_LINE_MAX_SIZE)));
                } else {
                    LogUtils.i(TAG, String.format(LOG_LINE_START, body.substring(i, length)));
                }
            }
            LogUtils.i(TAG, LOG_BOTTOM);
        } else {
            stringBuilder.append(String.format(LOG_LINE_START, body));
            stringBuilder.append("\n");
            stringBuilder.append(LOG_BOTTOM);
            LogUtils.i(TAG, stringBuilder.toString());
        }
    }

    /**
     * Inflates the gzip data from the buffer in 256-byte reads and returns it as a String. Any
     * IOException leads to "". Callers pass a clone, so the response's own buffer is not drained.
     */
    private String uzip(Buffer f_2) {
        GZIPInputStream gzipInputStream = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            gzipInputStream = new GZIPInputStream(f_2.inputStream());
            byte[] buffer = new byte[256];
            int offset = -1;
            // read returns -1 at the end of the inflated stream, which ends the loop.
            while ((offset = gzipInputStream.read(buffer)) >= 0) {
                out.write(buffer, 0, offset);
            }
            // ByteArrayOutputStream.toString decodes with the platform default charset, not the
            // Content-Type charset.
            return out.toString();
        } catch (IOException e) {
        } finally {
            try {
                if (out != null) {
                    out.close();
                }

                if (gzipInputStream != null) {
                    gzipInputStream.close();
                }
            } catch (IOException e) {
            }
        }
        return "";
    }

    /**
     * Get log level
     *
     * @return Log level
     */
    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Level level = this.level;

        Request request = chain.request();

        // At NONE, nothing is built and the request passes straight through.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        StringBuilder stringBuilderRequest = new StringBuilder();
        stringBuilderRequest.append(String.format(LOG_REQUEST_HEADER, request.tag()));
        stringBuilderRequest.append("\n");

        // BODY implies HEADERS, so logHeaders is true for both levels.
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        Connection connection = chain.connection();
        // connection is null when this runs as an application interceptor. The log line then shows
        // HTTP/1.1.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        String requestStartMessage = "--> " + request.method() + ' ' + request.url() + ' ' + protocol;
        // Only at BASIC does the byte count go on the start line. contentLength is -1 when the
        // size is unknown.
        if (!logHeaders && hasRequestBody) {
            requestStartMessage += " (" + requestBody.contentLength() + "-byte body)";
        }
        stringBuilderRequest.append(String.format(LOG_LINE_START, requestStartMessage));
        stringBuilderRequest.append("\n");

        if (logHeaders) {
            if (hasRequestBody) {
                if (requestBody.contentType() != null) {
                    stringBuilderRequest.append(String.format(LOG_LINE_START, "Content-Type: " + requestBody.contentType()));
                    stringBuilderRequest.append("\n");
                }
                if (requestBody.contentLength() != -1) {
                    stringBuilderRequest.append(String.format(LOG_LINE_START, "Content-Length: " + requestBody.contentLength()));
                    stringBuilderRequest.append("\n");
                }
            }

            Headers headers = request.headers();
            int headerSize = headers.size();
            for (int i = 0; i < headerSize; i++) {
                String name = headers.name(i);
                // Content-Type and Content-Length are skipped here because they were already
                // printed from the body above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    stringBuilderRequest.append(String.format(LOG_LINE_START, String.format("%s:%s", name, headers.value(i))));
                    stringBuilderRequest.append("\n");
                }
            }

            // Branches are tried in order: no body or not BODY level, then an encoded body, then a
            // body over 2 MiB. Only when all of these fail is the body serialized.
            if (!logBody || !hasRequestBody) {
                LogUtils.v(TAG, stringBuilderRequest.append(String.format(LOG_LINE_START, "--> END " + request.method())).append("\n").append(LOG_BOTTOM).toString());
            } else if (bodyEncoded(request.headers())) {
                LogUtils.v(TAG, stringBuilderRequest.append(String.format(LOG_LINE_START, "--> END " + request.method() + " (encoded body omitted)")).append("\n").append(LOG_BOTTOM).toString());
            } else if (requestBody.contentLength() > LOG_MAX_SIZE) {
                LogUtils.v(TAG, stringBuilderRequest.append(String.format(LOG_LINE_START, "--> END " + request.method() + " (binary " + requestBody.contentLength() + "-byte body omitted)")).append("\n").append(LOG_BOTTOM).toString());
            } else {
                Buffer buffer = new Buffer();
                // writeTo copies the body into a separate buffer just for logging. The request
                // passed on to the chain is not changed.
                requestBody.writeTo(buffer);

                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // With no Content-Type, or no charset in it, decoding falls back to UTF-8.
                    charset = contentType.charset(UTF8);
                }

                if (isPlaintext(buffer)) {
                    LogUtils.v(TAG, stringBuilderRequest.append(String.format(LOG_LINE_START, buffer.readString(charset))).append("\n").append(String.format(LOG_LINE_START, "--> END " + request.method()  + " (" + requestBody.contentLength() + "-byte body)")).append("\n").append(LOG_BOTTOM).toString());
                } else {
                    LogUtils.v(TAG, stringBuilderRequest.append(String.format(LOG_LINE_START, "--> END " + request.method() + " (binary " + requestBody.contentLength() + "-byte body omitted)")).append("\n").append(LOG_BOTTOM).toString());
                }
            }
        } else {
            // At BASIC the block is only the start line and the bottom line.
            LogUtils.v(TAG, stringBuilderRequest.append(LOG_BOTTOM).toString());
        }

        StringBuilder stringBuilderResponse = new StringBuilder();
        // Timing starts after the request is logged, so tookMs covers only chain.proceed and
        // everything downstream of it.
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
            stringBuilderResponse.append(String.format(LOG_RESPONSE_HEADER, request.tag()));
            stringBuilderResponse.append("\n");
        } catch (Exception e) {
            LogUtils.i(TAG, String.format(LOG_RESPONSE_HEADER, request.tag()));
            LogUtils.e(TAG, String.format(LOG_LINE_START, "<-- HTTP FAILED: " + e));
            LogUtils.i(TAG, LOG_BOTTOM);

            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        // contentLength is -1 when the server gives no length, which shows as "unknown-length".
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        stringBuilderResponse.append(String.format(LOG_LINE_START, "<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url() + " (" + tookMs + "ms" + (!logHeaders ? ", " + bodySize + " body" : "") + ')'));
        stringBuilderResponse.append("\n");

        if (logHeaders) {
            Headers headers = response.headers();
            int headerSize = headers.size();
            for (int i = 0; i < headerSize; i++) {
                stringBuilderResponse.append(String.format(LOG_LINE_START, headers.name(i) + ": " + headers.value(i)));
                stringBuilderResponse.append("\n");
            }

            // HttpHeaders.hasBody decides from the request method, status and headers whether a
            // body is expected. For example, a HEAD response has none.
            if (!logBody || !HttpHeaders.hasBody(response)) {
                stringBuilderResponse.append(String.format(LOG_LINE_START, "<-- END HTTP"));
                stringBuilderResponse.append("\n");
                stringBuilderResponse.append(LOG_BOTTOM);
                LogUtils.i(TAG, stringBuilderResponse.toString());
            } else {
                BufferedSource source = responseBody.source();
                // Requesting Long.MAX_VALUE bytes makes the source read the whole body into its
                // buffer without consuming it.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                Buffer buffer = source.buffer();


                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }

                // The gzip case is checked before the size limit, so compressed bodies are logged
                // whatever their declared length.
                if (isGzip(response)) {
                    String uzipResponse = uzip(buffer.clone());

                    logFormatResponse(stringBuilderResponse, uzipResponse);
                    stringBuilderResponse.setLength(0);

                    return response;
                }

                // Only a declared length above 2048 is omitted. A length of -1 falls through and
                // the body is logged.
                if (contentLength > LARGE_BODY) {
                    stringBuilderResponse.append(String.format(LOG_LINE_START, "<-- END HTTP" + " (large body omitted)"));
                    stringBuilderResponse.append("\n");
                    stringBuilderResponse.append(LOG_BOTTOM);

                    LogUtils.i(TAG, stringBuilderResponse.toString());
                    stringBuilderResponse.setLength(0);

                    return response;
                }

                // A length of 0 logs the header and the bottom line as two entries. A length of -1
                // reaches logFormatResponse, which reads from a clone.
                if (contentLength != 0) {
                    logFormatResponse(stringBuilderResponse, buffer.clone().readString(charset));
                } else {
                    LogUtils.i(TAG, stringBuilderResponse.toString());
                    LogUtils.i(TAG, LOG_BOTTOM);
                }
            }
        } else {
            LogUtils.i(TAG, stringBuilderResponse.append(LOG_BOTTOM).toString());
        }

        stringBuilderResponse.setLength(0);

        return response;
    }

    /**
     * Set log level
     *
     * @param level Log level
     * @return HttpLogInterceptor
     */
    public HttpLogInterceptor setLevel(Level level) {
        // Null is rejected so intercept never compares against null. Returning this allows chained
        // calls.
        if (level == null)
            throw new NullPointerException("level is null. Use Level.NONE instead.");
        this.level = level;
        return this;
    }

}
