/*
 * Adds replay-protection headers to each outgoing request, but only when TclAccountSdk reports V3
 * support. The headers carry the client id, a random nonce, a millisecond timestamp and a SHA-256
 * signature. SdkSignUtil computes the signature from the nonce, the timestamp and the URL query
 * parameters.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http.factory;

import com.ralsadex.tclloginsdk.TclAccountSdk;
import com.ralsadex.tclloginsdk.retrofitlib.utils.SdkSignUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AgainstReplayInterceptor implements Interceptor {
    private String TAG = AgainstReplayInterceptor.class.getSimpleName();

    private Request getRequestWithHeader(Request request) {
        Request.Builder builder = request.newBuilder();
        //get url query parameters map
        Map<String, Object> headersMap = new HashMap<String, Object>();
        HttpUrl headers = request.url();
        // Each query name is taken once, with its first value, so repeated names sign only one
        // value; the path and the body do not enter the map.
        for (String key : headers.queryParameterNames()) {
            Object value = headers.queryParameter(key);
            headersMap.put(key, value);
        }
        //create header param
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = UUID.randomUUID().toString();
        builder.header("clientId", String.valueOf(TclAccountSdk.getInstance().getClientId()));
        builder.header("tclSdk", "tcl-sdk-java");
        builder.header("none", nonce);
        builder.header("timestamp", timestamp);
        String sdkSign = SdkSignUtil.getSHA256SdkSign(nonce, timestamp, headersMap);
        builder.header("sdkSign", sdkSign);
        builder.header("sdkSignType", "SHA256");
        return builder.build();
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        //original request object
        Request request = chain.request();
        // Without V3 support the request passes on untouched, with no signing headers.
        if (!TclAccountSdk.getInstance().isSupportV3()) {
            return chain.proceed(request);
        }
        //add security header and request object
        return chain.proceed(getRequestWithHeader(request));
    }
}
