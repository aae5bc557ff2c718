/*
 * Encrypts outgoing request data with the SDK's EncryptHelper before sending, when this instance
 * was built with isEncrypt true. Each query value is encrypted and the URL is rebuilt from them. A
 * form body has each value encrypted, and any other body is encrypted as one UTF-8 string. The
 * rewritten request is marked with an Encrypt: true header; otherwise the request passes through
 * unchanged.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http.factory;

import com.ralsadex.tclloginsdk.TclAccountSdk;
import com.ralsadex.tclloginsdk.retrofitlib.utils.EncryptHelper;
import com.ralsadex.tclloginsdk.tools.TclLogUtil;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class EncryptInterceptor implements Interceptor {
    private String TAG = EncryptInterceptor.class.getSimpleName();
    //标记是否需要加密传输
    private boolean isEncrypt;

    /**
     * isEncrypt is fixed at construction; whether the helper can encrypt is checked anew on each
     * request.
     */
    public EncryptInterceptor(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //original request object
        Request request = chain.request();
        EncryptHelper encryptHelper = TclAccountSdk.getInstance().getEncryptHelper();
        //no encryption needed or possible
        if (!isEncrypt || encryptHelper == null || !encryptHelper.isCanEncrypt()) {
            return chain.proceed(request);
        }

        //加密url
        HttpUrl url = request.url();
        String urlStr = url.toString();
        if (urlStr.contains("?")) {
            urlStr = urlStr.split("\\?")[0];
        }
        StringBuilder urlBuilder = new StringBuilder(urlStr);
        urlBuilder.append("?");
        
        Request.Builder reqBuilder = request.newBuilder();
        // queryParameterNames yields each name once and queryParameter returns its first value, so
        // repeated names keep only one encrypted value.
        for (String key : url.queryParameterNames()) {
            urlBuilder.append(key);
            urlBuilder.append("=");
            urlBuilder.append(encryptHelper.encryptBySection(url.queryParameter(key)));
            urlBuilder.append("&");
        }
        // Drops the trailing '&'; with no query parameters nothing is appended, and the URL ends
        // in a bare '?'.
        if (urlBuilder.toString().charAt(urlBuilder.toString().length() - 1) == '&') {
            urlStr = urlBuilder.toString().substring(0, urlBuilder.toString().length() - 1);
        } else {
            urlStr = urlBuilder.toString();
        }

        //加密requestBody
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            // For form bodies the field names stay readable and each value is encrypted on its
            // own.
            if (requestBody instanceof FormBody) {
                //Content-Type:application/x-www-form-urlencoded
                TclLogUtil.logD(TAG, "requestBody instanceof FormBody");
                FormBody.Builder paramsBuilder = new FormBody.Builder();
                for (int i = 0; i < ((FormBody) requestBody).size(); i++) {
                    String encodeName = ((FormBody) requestBody).name(i);
                    String encodeValue = ((FormBody) requestBody).value(i);
                    encodeValue = encryptHelper.encryptBySection(encodeValue);
                    paramsBuilder.add(encodeName, encodeValue);
                }
                reqBuilder.method(request.method(), paramsBuilder.build());
            } else {
                //other body types: encrypt the whole body content
                TclLogUtil.logD(TAG, "requestBody is not formBody");
                // Other bodies are read fully as UTF-8, encrypted as one string and re-created
                // with the original media type; the HTTP method is kept.
                Buffer buffer = new Buffer();
                String paramStr;
                requestBody.writeTo(buffer);
                paramStr = buffer.readUtf8();
                MediaType mediaType = requestBody.contentType();
                paramStr = encryptHelper.encryptBySection(paramStr);
                reqBuilder.method(request.method(), RequestBody.create(mediaType, paramStr));
            }
        } else {
            TclLogUtil.logD(TAG, "requestBody ==null");
        }
        //add url with Encrypt param
        reqBuilder.url(urlStr);
        //add encrypt header
        reqBuilder.header("Encrypt", "true");
        //update request after encryption
        request = reqBuilder.build();
        return chain.proceed(request);
    }
}
