package com.ralsadex.tclloginsdk.retrofitlib.http.factory;

import com.ralsadex.tclloginsdk.TclAccountSdk;
import com.ralsadex.tclloginsdk.retrofitlib.utils.SdkSignUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.s;
import okhttp3.t;
import okhttp3.x;
import okhttp3.z;

public class AgainstReplayInterceptor implements t {
    private String TAG = AgainstReplayInterceptor.class.getSimpleName();

    private x getRequestWithHeader(x request) {
        x.a builder = request.g();
        //get url query parameters map
        Map<String, Object> headersMap = new HashMap<String, Object>();
        s headers = request.i();
        for (String key : headers.m()) {
            Object value = headers.b(key);
            headersMap.put(key, value);
        }
        //create header param
        String timestamp = String.valueOf(System.currentTimeMillis());
        String nonce = UUID.randomUUID().toString();
        builder.a("clientId", String.valueOf(TclAccountSdk.getInstance().getClientId()));
        builder.a("tclSdk", "tcl-sdk-java");
        builder.a("none", nonce);
        builder.a("timestamp", timestamp);
        // headersMap was filled before the entries above were added, so the signature covers only
        // the original set plus the nonce and timestamp.
        String sdkSign = SdkSignUtil.getSHA256SdkSign(nonce, timestamp, headersMap);
        builder.a("sdkSign", sdkSign);
        builder.a("sdkSignType", "SHA256");
        return builder.a();
    }


    @Override
    public z intercept(t.a chain) throws IOException {
        //original request object
        x request = chain.request();
        // Without V3 support, the request goes out unchanged and unsigned.
        if (!TclAccountSdk.getInstance().isSupportV3()) {
            return chain.proceed(request);
        }
        //add security header and request object
        return chain.proceed(getRequestWithHeader(request));
    }
}
