/*
 * Wraps another RequestBody so that sending it reports upload progress. Length and media type are
 * passed straight through to the wrapped body. writeTo wraps the outgoing sink in a counting
 * ForwardingSink, writes the real body through a buffer and then flushes. Each chunk that reaches
 * the counting sink is added to a running total, and the listener gets the bytes so far, the total
 * length and whether the two are equal.
 */
package com.ralsadex.tclloginsdk.retrofitlib.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadFileRequestBody extends RequestBody {

    private RequestBody mRequestBody;

    private UploadBodyListener mProgressListener;

    public UploadFileRequestBody(RequestBody requestBody, UploadBodyListener listener) {
        this.mRequestBody = requestBody;
        this.mProgressListener = listener;
    }

    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            // Both counters belong to one wrapped sink.
            long bytesWritten = 0L;
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are passed on before counting, so a chunk whose write throws is never
                // reported.
                super.write(source, byteCount);
                // If the wrapped body reports -1 for an unknown length, that value is kept and
                // done never becomes true.
                if (contentLength == 0) { //获得contentLength的值，后续不再调用
                    contentLength = contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;

                // Example: a 10,000-byte body that arrives as 8,192 then 1,808 bytes gives (8192,
                // 10000, false) then (10000, 10000, true). The listener must not be null.
                mProgressListener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
            }
        };
    }

    /**
     * 重写调用实际的请求体的contentLength
     */
    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    /**
     * 重写调用实际的请求体的contentType
     */
    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    /**
     * 重写进行写入
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        //包装: each sink is wrapped anew, so a second write (a retry, or an interceptor that
        //writes the body first) goes to that sink and its progress counts from zero
        BufferedSink bufferedSink = Okio.buffer(sink(sink));
        //写入
        mRequestBody.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

    public interface UploadBodyListener {
        void onProgress(long progress, long max, boolean done);
    }
}
