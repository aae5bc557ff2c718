/*
 * Encrypts outgoing requests for an OkHttp chain when encryption applies and the SDK's
 * EncryptHelper is ready. intercept rebuilds the URL so that every query value except clientId and
 * appId is AES-encrypted with the helper's generated key and then URL-encoded. It AES-encrypts a
 * non-form body in the same way. It adds headers that carry the algorithm name, the generated key
 * encrypted with the RSA public key, and the list of encrypted query names built by
 * dealUrlParameters. If any of these steps throws, the unmodified request is sent instead.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http.factory;

import com.ralsadex.tclloginsdk.TclAccountSdk;
import com.ralsadex.tclloginsdk.module.TclApiPath;
import com.ralsadex.tclloginsdk.retrofitlib.utils.EncryptHelper;
import com.ralsadex.tclloginsdk.retrofitlib.utils.encrypt.AESUtils;
import com.ralsadex.tclloginsdk.retrofitlib.utils.encrypt.RSA2048Utils;
import com.ralsadex.tclloginsdk.tools.TclLogUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 功能:okhttp拦截管理器2
 */
public class EncryptInterceptor2 implements Interceptor {
    private final String TAG = EncryptInterceptor2.class.getSimpleName();

    /**
     * When true, encryption is forced even if the SDK switch is off or the URL check fails. The
     * EncryptHelper must still be present and ready.
     */
    private final boolean isEncrypt;

    public EncryptInterceptor2(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    private final String KEY_CLIENTID = "clientId";

    private final String KEY_APPID = "appId";

    private String dealBodyParameters(RequestBody body) {
        StringBuilder encryptParams = new StringBuilder("[");

        if (body != null && body instanceof FormBody) {
            FormBody.Builder builder = new FormBody.Builder();
            for (int i = 0; i < ((FormBody) body).size(); i++) {
                if (!isNotEncryptBodyParams(((FormBody) body).name(i))) {
                    encryptParams.append("\"").append(((FormBody) body).name(i)).append("\"").append(",");
                }
            }
            if (encryptParams.toString().charAt(encryptParams.toString().length() - 1) == ',') {

                encryptParams.deleteCharAt(encryptParams.toString().length() - 1);
            }
        }
        String encryptParamsEnd = encryptParams.append("]").toString();
        TclLogUtil.logD(TAG, "add headers[\"BodyFields\"] :" + encryptParamsEnd);
        return encryptParamsEnd;
    }

    /**
     * Builds a JSON-style array of the query names that get encrypted. For example,
     * clientId=a&x=1&y=2 gives ["x","y"]. With no such names, only "[" is in the builder, so no
     * comma is trimmed and the result is "[]".
     */
    private String dealUrlParameters(HttpUrl url) {
        StringBuilder encryptParams = new StringBuilder("[");
        Set<String> keys = url.queryParameterNames();
        for (String key : keys) {
            if (!isNotEncryptRequestParams(key)) {
                encryptParams.append("\"").append(key).append("\"").append(",");
            }
        }
        if (encryptParams.toString().charAt(encryptParams.toString().length() - 1) == ',') {

            encryptParams.deleteCharAt(encryptParams.toString().length() - 1);
        }
        String encryptParamsEnd = encryptParams.append("]").toString();
        return encryptParamsEnd;
    }

    private boolean isNotEncryptBodyParams(String key) {
        String[] array = {KEY_CLIENTID, KEY_APPID};
        return Arrays.asList(array).contains(key);
    }

    /**
     * Returns true for clientId and appId, so those query values travel in plain text and are left
     * out of ParamFields.
     */
    private boolean isNotEncryptRequestParams(String key) {
        String[] array = {KEY_CLIENTID, KEY_APPID};
        return Arrays.asList(array).contains(key);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl oldUrl = originalRequest.url();

        //是否开启加密
        boolean enable = !TclAccountSdk.getInstance().isEncryptOpen()
                ? false
                : (oldUrl.toString().contains(KEY_CLIENTID) || oldUrl.toString().contains(KEY_APPID)) &&
                !oldUrl.toString().contains(TclApiPath.GET_PUBLIC_KEY);
        EncryptHelper encryptHelper = TclAccountSdk.getInstance().getEncryptHelper();
        // Encryption is on when the SDK switch is open, the URL mentions clientId or appId, and
        // the URL is not the public-key request, or whenever isEncrypt is set. The public-key
        // request is excluded because it has to run before the RSA key exists.
        enable = enable || isEncrypt;
        TclLogUtil.logD(TAG, "intercept  enbale entry " + ((enable) && encryptHelper != null && encryptHelper.isCanEncrypt()));
        // Without a helper that reports it can encrypt, the request passes through untouched.
        if (((enable) && encryptHelper != null && encryptHelper.isCanEncrypt())) {
            String originalUrlStr = oldUrl.toString();
            String oldUrlStr;
            // Everything after the first '?' is dropped here, and the query is rebuilt from the
            // parsed parameter names below.
            if (originalUrlStr.contains("?")) {
                oldUrlStr = originalUrlStr.split("\\?")[0];
            } else {
                oldUrlStr = originalUrlStr;
            }
            StringBuilder newUrlStr = new StringBuilder(oldUrlStr);
            newUrlStr.append("?");

            Request.Builder builder = originalRequest.newBuilder();

            try {
                Set<String> queryNames = oldUrl.queryParameterNames();
                String oldParamValue;
                String key;
                for (String queryName : queryNames) {
                    // The value is AES-encrypted first and then URL-encoded, because the
                    // ciphertext may hold characters that are not allowed in a query.
                    if (!isNotEncryptRequestParams(queryName)) {
                        oldParamValue = oldUrl.queryParameter(queryName);
                        TclLogUtil.logD(TAG, "url parameter:" + queryName);
                        key = encryptHelper.getGenerateKey();
                        oldParamValue = AESUtils.encrypt(oldParamValue, key);
                        oldParamValue = URLEncoder.encode(oldParamValue, "UTF-8");
                        newUrlStr.append(queryName).append("=").append(oldParamValue).append("&");
                    } else {
                        // Excluded values are appended as parsed values, with no re-encoding.
                        newUrlStr.append(queryName).append("=").append(oldUrl.queryParameter(queryName)).append("&");
                    }
                }

                // Removes the trailing '&'. For example, base?clientId=a&x=E& becomes
                // base?clientId=a&x=E. With no query names the URL keeps a bare '?'.
                String newUrl = newUrlStr.toString().charAt(newUrlStr.toString().length() - 1) == '&' ? newUrlStr.substring(0, newUrlStr.toString().length() - 1) : newUrlStr.toString();
                RequestBody requestBody = originalRequest.body();
                if (requestBody != null) {
                    if (requestBody instanceof FormBody) {
                        TclLogUtil.logD(TAG, "requestBody instanceof FormBody!");
                    } else {
                        // A non-form body is written into a buffer, read as UTF-8, AES-encrypted
                        // and rebuilt with the original media type and method.
                        Buffer buffer = new Buffer();
                        requestBody.writeTo(buffer);
                        String requestJson = buffer.readUtf8();
                        MediaType mediaType = requestBody.contentType();
                        key = encryptHelper.getGenerateKey();
                        builder.method(originalRequest.method(), RequestBody.create(mediaType, AESUtils.encrypt(requestJson, key)));
                    }
                }
                builder.url(newUrl);
                // The server gets the AES key only in RSA-encrypted form in the Key header,
                // alongside the names of the encrypted query fields.
                builder.header("Algorithm", "RSA_2048_AES_128");
                builder.header("Key", RSA2048Utils.encryptBySection(encryptHelper.getGenerateKey(),
                        encryptHelper.getRSA_PUBLIC_KEY(), true));
                builder.header("ParamFields", dealUrlParameters(oldUrl));
                originalRequest = builder.build();
            } catch (Exception e) {
                e.printStackTrace();
                return chain.proceed(originalRequest);
            }
        }
        return chain.proceed(originalRequest);
    }
}
