/*
 * Volley request that sends parameters as a URL-encoded form body and parses the reply as a
 * JSONObject. The parameter map comes only from the six-argument constructor; getParams and
 * getPostParams both return it, and getBody encodes it. The response is decoded with the charset
 * named in its headers, or utf-8 if none is given, and handed to the listener. The listener is
 * dropped once the request finishes.
 */
package com.ralsadex.usercenter.datapase;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TclEncodeRequest extends Request<JSONObject> {
    private static final String TAG = "UserCenter_OverSeas_" + TclEncodeRequest.class.getName();
    private Type mGsonType;
    private Response.Listener<JSONObject> mListener;
    private Map<String, String> mParaMap;

    public TclEncodeRequest(String url, Type mGsonType, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        // Defaults to POST and has no parameter map, so getBody returns null for requests built
        // this way.
        this(Method.POST, url, mGsonType, listener, errorListener);
    }

    public TclEncodeRequest(int method, String url, Type type, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        this.mGsonType = type;
    }

    public TclEncodeRequest(int method, String url, Type type, Map<String, String> map,
                            Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        this.mGsonType = type;
        this.mParaMap = map;
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        // After onFinish, deliverResponse has no listener left to call, so any later delivery is
        // ignored.
        mListener = null;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new empty map on each call, so no extra headers are added.
        HashMap<String, String> headers = new HashMap<String, String>();
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result = null;
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            Log.d(TAG, getUrl() + "  length " + jsonString.length());
            // The cache entry is built from the response headers. A body that is not a JSON object
            // ends in a ParseError.
            result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        StringBuilder encodedParams = new StringBuilder();
        try {
            Map<String, String> params = getParams();
            // Null params mean the request has no body at all.
            if (params == null) {
                return null;
            }
            // Each key and value is utf-8 URL-encoded and followed by '&', so the map {a="x y"}
            // gives the body "a=x+y&". Pair order follows the map's iteration order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), "utf-8"));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + "utf-8", uee);
        }

    }

    /**
     * Returns the same map as getParams.
     */
    @Deprecated
    @Override
    protected Map<String, String> getPostParams() throws AuthFailureError {
        return mParaMap;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Only the parameter keys are logged, never their values.
        Log.d(TAG, "mParaMap keys =" + (mParaMap == null ? null : mParaMap.keySet()));
        return mParaMap;
    }
}
