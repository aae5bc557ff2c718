package com.ralsadex.tclloginsdk.retrofitlib.http.factory;

import com.ralsadex.tclloginsdk.TclAccountSdk;
import com.ralsadex.tclloginsdk.retrofitlib.utils.EncryptHelper;
import com.ralsadex.tclloginsdk.tools.TclLogUtil;

import java.io.IOException;

import okhttp3.q;
import okhttp3.s;
import okhttp3.t;
import okhttp3.u;
import okhttp3.x;
import okhttp3.y;
import okhttp3.z;

import okio.f_2;

public class EncryptInterceptor implements t {
    private String TAG = EncryptInterceptor.class.getSimpleName();
    //标记是否需要加密传输
    private boolean isEncrypt;

    public EncryptInterceptor(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    @Override
    public z intercept(t.a chain) throws IOException {
        //original request object
        x request = chain.request();
        EncryptHelper encryptHelper = TclAccountSdk.getInstance().getEncryptHelper();
        //no encryption needed or possible
        if (!isEncrypt || encryptHelper == null || !encryptHelper.isCanEncrypt()) {
            return chain.proceed(request);
        }

        //加密url
        s url = request.i();
        String urlStr = url.toString();
        // Any existing query is dropped from the base, and each parameter is then rebuilt with an
        // encrypted value.
        if (urlStr.contains("?")) {
            urlStr = urlStr.split("\\?")[0];
        }
        StringBuilder urlBuilder = new StringBuilder(urlStr);
        urlBuilder.append("?");
        
        x.a reqBuilder = request.g();
        for (String key : url.m()) {
            urlBuilder.append(key);
            urlBuilder.append("=");
            urlBuilder.append(encryptHelper.encryptBySection(url.b(key)));
            urlBuilder.append("&");
        }
        // The trailing '&' is trimmed, for example "h/p?a=1&b=2" becomes "h/p?a=<enc>&b=<enc>".
        // With no parameters, the result keeps a bare "?", as in "h/p?".
        if (urlBuilder.toString().charAt(urlBuilder.toString().length() - 1) == '&') {
            urlStr = urlBuilder.toString().substring(0, urlBuilder.toString().length() - 1);
        } else {
            urlStr = urlBuilder.toString();
        }

        //加密requestBody
        y requestBody = request.a();
        if (requestBody != null) {
            if (requestBody instanceof q) {
                //Content-Type:application/x-www-form-urlencoded
                TclLogUtil.logD(TAG, "requestBody instanceof FormBody");
                // For form bodies, field names are kept and each value is encrypted on its own.
                q.a paramsBuilder = new q.a();
                for (int i = 0; i < ((q) requestBody).a(); i++) {
                    String encodeName = ((q) requestBody).c(i);
                    String encodeValue = ((q) requestBody).d(i);
                    encodeValue = encryptHelper.encryptBySection(encodeValue);
                    paramsBuilder.a(encodeName, encodeValue);
                }
                reqBuilder.a(request.f(), paramsBuilder.a());
            } else {
                //other body types: encrypt the whole body content
                TclLogUtil.logD(TAG, "requestBody is not formBody");
                // For any other body, the whole content is read as one string, encrypted, and
                // resent with the original media type.
                f_2 buffer = new f_2();
                String paramStr;
                requestBody.writeTo(buffer);
                paramStr = buffer.f();
                u mediaType = requestBody.contentType();
                paramStr = encryptHelper.encryptBySection(paramStr);
                reqBuilder.a(request.f(), y.create(mediaType, paramStr));
            }
        } else {
            TclLogUtil.logD(TAG, "requestBody ==null");
        }
        //add url with Encrypt param
        reqBuilder.b(urlStr);
        //add encrypt header
        reqBuilder.a("Encrypt", "true");
        //update request after encryption
        request = reqBuilder.a();
        return chain.proceed(request);
    }
}
