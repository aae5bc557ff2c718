/*
 * Owns one Volley RequestQueue whose disk cache sits in the bi_volley folder of the app cache; the
 * constructor starts the queue's dispatcher threads, so a request added later is sent at once, off
 * the caller's thread.
 */
package bi.com.tcl.bi.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import java.io.File;

/**
 * 网络发送: one Volley queue that sends the report requests.
 */
public class HttpSend {

    private final RequestQueue mRequestQueue;

    /**
     * The queue is built as Volley.newRequestQueue builds it (HurlStack), without that method's
     * branch for old platforms, which needs the Apache HttpClient.
     */
    public HttpSend(Context context) {
        File cacheDir = new File(context.getCacheDir(), "bi_volley");
        mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        mRequestQueue.start();
    }

    /**
     * send the request on Volley's threads
     */
    public void addNetWorkQueue(StringRequest request) {
        // Volley delivers the request's listeners on the main thread, not on the thread that adds
        // the request.
        mRequestQueue.add(request);
    }
}
