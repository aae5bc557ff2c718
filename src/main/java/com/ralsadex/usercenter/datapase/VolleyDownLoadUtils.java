/*
 * Every public entry point ends on one lazily built RequestQueue. The GET and JSON-POST variants
 * go through send, which wraps a StringRequest with an optional UTF-8 body and an optional bearer
 * token. The form variant builds its own encoded request. Successes all pass through deliver and
 * failures through fail, so callers only implement IDataNotifyListener, and isCash maps directly
 * onto Volley's shouldCache.
 */
package com.ralsadex.usercenter.datapase;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.google.gson.Gson;
import com.ralsadex.usercenter.TCLUserCenterApplication;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the older REST calls on one Volley queue: the reply's JSON is parsed into the request's
 * type and handed to the listener on the main thread; a failure hands on the code of its
 * ErrorCode (Const.volleyErrorCode), a reply that does not parse that of PARSEERROR.
 */
public class VolleyDownLoadUtils {
    private static final String TAG = "UserCenter_OverSeas_VolleyDownLoadUtils";
    private static final Gson GSON = new Gson();
    /**
     * Built on the first request and kept for the life of the process. Only the synchronized
     * queue() touches it, so simultaneous first calls still build a single queue.
     */
    private static RequestQueue sQueue;

    private static synchronized RequestQueue queue() {
        if (sQueue == null) {
            // As Volley.newRequestQueue builds it (HurlStack), without that method's path for
            // platforms before API 9, which names the Apache HTTP client.
            sQueue = new RequestQueue(new DiskBasedCache(new File(TCLUserCenterApplication.getInstance().getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            sQueue.start();
        }
        return sQueue;
    }

    public static void requstDataFromServer(String url, Type type, IDataNotifyListener listener, boolean isCash) {
        send(Request.Method.GET, url, type, listener, null, null, isCash);
    }

    /**
     * Unlike postDataFromServerJson, a null body stays null here, so getBody returns null and
     * Volley sends the POST with no body at all.
     */
    public static void postJsonFromServer(String url, Type type, IDataNotifyListener listener, String body,
            boolean isCash) {
        send(Request.Method.POST, url, type, listener, body, null, isCash);
    }

    public static <T> void postDataFromServerJson(String url, Type type, IDataNotifyListener<T> listener, String json,
            boolean isCash) {
        postDataFromServerJson(url, type, listener, json, isCash, null);
    }

    public static <T> void postDataFromServerJson(String url, Type type, IDataNotifyListener<T> listener, String json,
            boolean isCash, String token) {
        // A null json becomes "", an empty zero-byte body. A non-null token adds the Authorization
        // header in getHeaders.
        send(Request.Method.POST, url, type, listener, json == null ? "" : json, token, isCash);
    }

    /** Posts params form-encoded (TclEncodeRequest). */
    public static <T> void encodeDataFromServer(String url, Type type, IDataNotifyListener<T> listener,
            Map<String, String> params, boolean isCash) {
        // deliver parses response.toString(), so the reply object's text form is what reaches
        // Gson. Errors take the same fail path as send.
        TclEncodeRequest request = new TclEncodeRequest(Request.Method.POST, url, type, params,
                response -> deliver(url, response.toString(), type, listener), error -> fail(url, error, listener));
        request.setShouldCache(isCash);
        queue().add(request);
    }

    private static void send(int method, String url, Type type, IDataNotifyListener listener, String body,
            String token, boolean isCash) {
        StringRequest request = new StringRequest(method, url, response -> deliver(url, response, type, listener),
                error -> fail(url, error, listener)) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A fresh map is built on every call. With no token it stays empty and only
                // Volley's own headers go out; token "abc" gives "Bearer abc".
                Map<String, String> headers = new HashMap<>();
                if (token != null) {
                    headers.put("Authorization", "Bearer " + token);
                }
                return headers;
            }
        };
        request.setShouldCache(isCash);
        queue().add(request);
    }

    @SuppressWarnings("unchecked")
    private static void deliver(String url, String json, Type type, IDataNotifyListener listener) {
        Object data;
        try {
            // Gson returns null rather than throwing for an empty reply, and that null is passed
            // on as a success.
            data = GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            Log.d(TAG, url + " reply does not parse: " + e);
            listener.dataError(ErrorCode.PARSEERROR.code());
            return;
        }
        listener.dataNotifySucess(data);
    }

    private static void fail(String url, VolleyError error, IDataNotifyListener listener) {
        Log.d(TAG, url + " failed: " + error);
        // The listener gets only the numeric code; the VolleyError itself survives only in the log
        // line above.
        listener.dataError(Const.volleyErrorCode(error).code());
    }
}
