/*
 * Records wall-clock timestamps for the phases of one OkHttp call (start, DNS, connect, TLS) in
 * instance fields, then at callEnd or callFailed copies them into a TimeConsumingEntity. When
 * HttpCore logging is enabled, that entity is serialized to JSON, logged, and appended to an
 * http_log file in the app's external cache directory. The entity is looked up in HttpCore's
 * shared map by the URL without its query string, so an entry already placed there is updated in
 * place instead of replaced. Phases that never fire, such as DNS on a reused connection, leave
 * their fields at 0.
 */
package com.ralsadex.ff.component.core.http.core.callback;

import android.text.TextUtils;

import com.ralsadex.ff.component.core.http.core.HttpCore;
import com.ralsadex.ff.component.core.http.core.entity.TimeConsumingEntity;
import com.ralsadex.ff.component.utils.common.FileIOUtils;
import com.ralsadex.ff.component.utils.common.GsonUtils;
import com.ralsadex.ff.component.utils.common.LogUtils;
import com.ralsadex.ff.component.utils.common.Utils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;

public class HttpEventListener extends EventListener{
    private static final String TAG = HttpEventListener.class.getSimpleName();
    private static final String FILE_NAME = "http_log";
    /**
     * Timestamps in milliseconds from System.currentTimeMillis; each stays 0 until its event
     * fires, and because the factory makes one listener per call they describe a single call.
     */
    private long callStart;
    private long callEnd;
    private long connectStart;
    private long connectEnd;
    private long secureConnectStart;
    private long secureConnectEnd;
    private long dnsStart;
    private long dnsEnd;
    private String url;

    private static final int SUCCESS = 1;
    private static final int FAIL = 0;

    /**
     * Reuses the entity stored under genKey(url) if one exists, otherwise creates a new one, then
     * overwrites all its timing fields, the success flag and the URL with this call's values.
     */
    private TimeConsumingEntity buildEntity(int success) {
        TimeConsumingEntity entity = HttpCore.getInstance().getConcurrentHashMap().get(genKey(url));
        if (entity == null) {
            entity = new TimeConsumingEntity();
        }
        entity.callStart = callStart;
        entity.callEnd = callEnd;
        entity.dnsStart = dnsStart;
        entity.dnsEnd = dnsEnd;
        entity.connectStart = connectStart;
        entity.connectEnd = connectEnd;
        entity.secureConnectStart = secureConnectStart;
        entity.secureConnectEnd = secureConnectEnd;
        entity.success = success;
        entity.url = url;
        return entity;
    }

    public static String genKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int i = url.indexOf('?');
        if (i > 7 && i < url.length()) {
            return url.substring(0, i);
        } else {
            return url;
        }
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        // Stamped before the entity is built so the logged record carries the end time.
        callEnd = System.currentTimeMillis();
        if (HttpCore.getInstance().isLogEnabled()) {
            String entity = GsonUtils.toJson(buildEntity(SUCCESS));
            LogUtils.d(TAG, " time consume = "+entity);
            FileIOUtils.writeFileFromString(Utils.getApp().getExternalCacheDir()+ File.separator+FILE_NAME,entity+" ",true);
        }

    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        // No end timestamp is taken on failure, so callEnd stays 0 in the failed record.
        if (HttpCore.getInstance().isLogEnabled()) {
            String entity = GsonUtils.toJson(buildEntity(FAIL));
            LogUtils.d(TAG, " time consume = "+entity);
            FileIOUtils.writeFileFromString(Utils.getApp().getExternalCacheDir()+ File.separator+FILE_NAME,entity+" ",true);
        }
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        callStart = System.currentTimeMillis();
        // The URL is captured here because buildEntity needs it to find the shared entry.
        url = call.request().url().toString();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        connectEnd = System.currentTimeMillis();
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        connectStart = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        dnsEnd = System.currentTimeMillis();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        dnsStart = System.currentTimeMillis();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        secureConnectEnd = System.currentTimeMillis();
        if (HttpCore.getInstance().isLogEnabled()) {
            LogUtils.e("-> https耗时："+ (secureConnectEnd - secureConnectStart));
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        secureConnectStart = System.currentTimeMillis();
    }

}
