/*
 * Adds an HMAC-SHA256 signature to outgoing requests when HttpCore enables sign checking and the
 * request is not on its white list. intercept builds a canonical string from the method, encoded
 * query, encoded path, a sorted set of headers plus a fresh nonce, and a hash of the body. It
 * hashes that string, joins it with the algorithm name and a timestamp in seconds, and signs the
 * result with HttpCore's app key. The signature, timestamp, package name and nonce are sent as
 * four added headers. In debug mode with logging on, sign start and end times go into the per-URL
 * TimeConsumingEntity in HttpCore's shared map.
 */
package com.ralsadex.ff.component.core.http.core.interceptors;

import android.text.TextUtils;

import com.ralsadex.ff.component.core.http.core.HttpCore;
import com.ralsadex.ff.component.core.http.core.callback.HttpEventListener;
import com.ralsadex.ff.component.core.http.core.entity.TimeConsumingEntity;
import com.ralsadex.ff.component.utils.common.ConvertUtils;
import com.ralsadex.ff.component.utils.common.EncodeUtils;
import com.ralsadex.ff.component.utils.common.EncryptUtils;
import com.ralsadex.ff.component.utils.common.LogUtils;
import com.ralsadex.ff.component.utils.common.Utils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * @Description : Sign interceptor
 **/
public class SignInterceptor implements Interceptor {
    private static final String TAG = "SignInterceptor";

    /**
     * Used both as the first line of the string to sign and as the first word of the authorization
     * header.
     */
    private static final String ALGORITHM = "TCL1-HMAC-SHA256";
    private static final String HEADER_APP = "XTCL-App";
    private static final String HEADER_TIME = "XTCL-Timestamp";
    private static final String HEADER_NONCE = "XTCL-nonce";
    private static final String HEADER_AUTH = "XTCL-Authorization";
    /**
     * Fixed hex constant that is Base64-encoded as the payload hash whenever encodePayload does
     * not hash a body.
     */
    private static final String HEX_BLANK_STRING_SHA_256 = "E3B0C44298FC1C149AFBF4C8996FB92427AE41E4649B934CA495991B7852B855";

    /**
     * Header names starting with this prefix, compared case-sensitively, are included in the
     * signature.
     */
    private static final String TCL_PREFIX = "XTCL-";
    private static final Charset CHARSET = Charset.forName("UTF-8");

    /**
     * Exact-case list of extra signed headers. Only these two spellings of Host and Content-Type
     * match; "HOST", for example, does not.
     */
    private static final List<String> sList = Collections.unmodifiableList(Arrays.asList("Host", "host", "Content-Type", "content-type"));

    /**
     * The TreeMap iterates keys in ascending order, so both sides get the same order. With the
     * flag true each entry becomes "key:value;", otherwise "key;". For example, {host=a,
     * xtcl-nonce=n} gives "host:a;xtcl-nonce:n;" and "host;xtcl-nonce;". An empty map gives "".
     */
    private String appendHeaders(SortedMap<String, String> sortedMap, boolean appendKey) {
        StringBuilder headers = new StringBuilder();
        if (!sortedMap.isEmpty()) {
            Set<Map.Entry<String, String>> entrys = sortedMap.entrySet();

            Iterator<Map.Entry<String, String>> iterator = entrys.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                headers.append(entry.getKey());
                if (appendKey) {
                    headers.append(":").append(entry.getValue());
                }
                headers.append(";");
            }
        }

        return headers.toString();
    }

    /**
     * Serializes the body, takes its SHA-256 and Base64-encodes the digest. Only a contentLength
     * above 0 is hashed; 0 and an unknown -1 use the constant below.
     */
    private String encodePayload(RequestBody requestBody) {
        try {
            if (requestBody != null && requestBody.contentLength() > 0) {
                Buffer fs = new Buffer();
                requestBody.writeTo(fs);

                return EncodeUtils.base64Encode2String(EncryptUtils.encryptSHA256(fs.readByteArray()));
            }
        } catch (IOException e) {
            // An IOException while writing the body falls through to the constant hash.
            e.printStackTrace();
        }

        return EncodeUtils.base64Encode2String(ConvertUtils.hexString2Bytes(HEX_BLANK_STRING_SHA_256));
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        long startTime = System.currentTimeMillis();

        Request request = chain.request();
        if (!HttpCore.getInstance().isEnableSignCheck()) {
            // Not enable
            return chain.proceed(request);
        }

        // For GET, the white-list lookup uses HttpEventListener.genKey of the URL; other methods
        // use the full URL string.
        String uri = TextUtils.equals("GET", request.method()) ? HttpEventListener.genKey(request.url().toString()) : request.url().toString();
        if (HttpCore.getInstance().getWhiteList().contains(uri)) {
            // White list
            return chain.proceed(request);
        }

        String pathEncoded = request.url().encodedPath();
        if (TextUtils.isEmpty(pathEncoded)) {
            pathEncoded = "";
        }

        // create sign
        String noncestr = UUID.randomUUID().toString().replace("-", "");
        SortedMap<String, String> sortedMap = new TreeMap<>();
        // The nonce key is lowercased so it sorts among the lowercased header names. The same
        // nonce value is later sent in the XTCL-nonce header.
        sortedMap.put(HEADER_NONCE.toLowerCase(), noncestr);
        int size = request.headers().size();
        for (int i = 0; i < size; i++) {
            // && binds tighter than ||, so a header is taken if it is in sList, or if it is
            // non-empty and starts with the prefix.
            if (sList.contains(request.headers().name(i)) || !TextUtils.isEmpty(request.headers().name(i)) && request.headers().name(i).startsWith(TCL_PREFIX)) {
                // Names and values are lowercased before signing. With duplicate names, put keeps
                // only the last value.
                sortedMap.put(request.headers().name(i).toLowerCase(), request.headers().value(i).toLowerCase());
            }
        }

        String signHeaders = appendHeaders(sortedMap, true);
        String signedHeaders = appendHeaders(sortedMap, false);
        // Whole seconds since the epoch. The same string goes into the string to sign and into the
        // XTCL-Timestamp header.
        String timestamp = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));

        // Newline-separated canonical string: method, request.url().encodedQuery(), encoded path, signed
        // headers, payload hash. The verifying side must rebuild it identically.
        String builder = request.method() + "\n" +
                request.url().encodedQuery() + "\n" +
                pathEncoded + "\n" +
                signHeaders + "\n" +
                encodePayload(request.body());

        String hashedRequestPayload = EncodeUtils.base64Encode2String(EncryptUtils.encryptSHA256(builder.getBytes(CHARSET)));

        String requestStringBuilder = ALGORITHM + "\n" +
                timestamp + "\n" + hashedRequestPayload;

        // HMAC-SHA256 over the algorithm, timestamp and hashed canonical string, keyed with
        // HttpCore's app key and Base64-encoded.
        String signee = EncodeUtils.base64Encode2String(EncryptUtils.encryptHmacSHA256(requestStringBuilder.getBytes(CHARSET), HttpCore.getInstance().getAppKey().getBytes(CHARSET)));

        String credential = "Credential=" + HttpCore.getInstance().getAppId();
        // Yields "<ALGORITHM> Credential=<appId>,SignedHeaders=<names>,Signature=<sig>", where
        // names is the semicolon-terminated key list.
        String authorization = ALGORITHM + " " + credential + "," + "SignedHeaders=" + signedHeaders + "," + "Signature=" + signee;
        if (HttpCore.getInstance().isDebug()) {
            String calculateTime = "时间戳=" + timestamp
                    + "|请求串=" + builder
                    + "|hash后的请求串=" + hashedRequestPayload
                    + "|待签名串=" + requestStringBuilder
                    + "|签名=" + signee
                    + "|authorization=" + authorization
                    + "|耗时=" + (System.currentTimeMillis() - startTime);
            LogUtils.d(TAG, calculateTime);
            if (HttpCore.getInstance().isLogEnabled()) {
                // Uses the same genKey as TimeConsumingInterceptor, so an entry it stored gets the
                // sign times added. If none exists, a new entry is created.
                String key = HttpEventListener.genKey(request.url().toString());
                TimeConsumingEntity timeConsumingEntity = HttpCore.getInstance().getConcurrentHashMap().get(key);
                if (timeConsumingEntity == null) {
                    timeConsumingEntity = new TimeConsumingEntity();
                }

                timeConsumingEntity.signStart = startTime;
                timeConsumingEntity.signEnd = System.currentTimeMillis();
                HttpCore.getInstance().getConcurrentHashMap().put(key, timeConsumingEntity);
            }
        }

        Request.Builder requestBuilder = request.newBuilder();

        // These headers are added after signing, so the XTCL ones among them are not in
        // SignedHeaders. addHeader appends rather than replaces.
        requestBuilder.addHeader(HEADER_AUTH, authorization);
        requestBuilder.addHeader(HEADER_TIME, timestamp);
        requestBuilder.addHeader(HEADER_APP, Utils.getApp().getPackageName());
        requestBuilder.addHeader(HEADER_NONCE, noncestr);

        return chain.proceed(requestBuilder.build());
    }
}
