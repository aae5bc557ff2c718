/*
 * Keeps one process-wide cache of OEM tab data. fetchData requests the data from the server,
 * writes a successful payload to a file in the app's private files directory, and records that
 * file's path and the returned signature in SharedPreferences. Callers that arrive during a
 * refresh share the request already running: their callbacks queue under the instance lock while
 * the refreshing flag is set, and all of them are notified and cleared when it ends. A success
 * also sends a refresh broadcast, and the stored signature is sent with the next request.
 */
package com.ralsadex.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.ff.component.core.http.api.ApiExecutor;
import com.ralsadex.ff.component.core.http.api.ApiSubscriber;

import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

public class OemTabCache {

    @SuppressLint("StaticFieldLeak")
    private static volatile OemTabCache instance;

    private final SharedPreferences prefs;
    private final Context appContext;

    //是否正在刷新数据
    private volatile boolean refreshing = false;
    /**
     * Guarded by the instance lock. fetchData fills it, and it is emptied after every success or
     * failure notification.
     */
    private final List<OemTabCallback> callbacks = new LinkedList<>();

    private OemTabCache(Context context) {
        this.appContext = context.getApplicationContext();
        this.prefs = appContext.getSharedPreferences("oem_sp_data", Context.MODE_PRIVATE);
    }

    public static OemTabCache getInstance(Context context) {
        // Double-checked locking. Because instance is volatile, threads that skip the lock still
        // see a fully built object.
        if (instance == null) {
            synchronized (OemTabCache.class) {
                if (instance == null) {
                    instance = new OemTabCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 刷新OEM tab数据，将刷新后的回调通知给调用者
     */
    public void fetchData(final OemTabCallback callback) {
        // The callback is added and the flag is tested under one lock. A caller arriving
        // mid-refresh is therefore queued and notified by the request already running, instead of
        // starting a second one.
        synchronized (this) {
            if (callback != null) {
                callbacks.add(callback);
            }
            if (refreshing) {
                Log.d("OemTab", "重复请求，已忽略");
                return;
            }
            refreshing = true;
        }

        Log.d("OemTab", "开始从云端请求数据");
        ApiExecutor.execute(new ApiOemTab(getSignature()).build()
                .map((Function<OemRespBean, File>) bean -> {
                    int dataLen = 0;
                    if (bean.getData() != null) {
                        dataLen = bean.getData().length();
                    }
                    Log.d("OemTab", "云端下发的数据是: code=" + bean.getCode() + ", length=" + dataLen);

                    // Only code 100000 counts as success. Any other code throws below, which
                    // routes to onError and reports onFailure to every queued callback.
                    if (bean.getCode() == 100000) {
                        String oldPath = getCachePath();
                        Log.d("OemTab", "之前的缓存文件是：" + oldPath);

                        String oldName = "";
                        if (!TextUtils.isEmpty(oldPath)) {
                            File file = new File(oldPath);
                            oldName = file.getName();
                        }

                        // 最新的文件，不应该再跟之前的文件同名
                        File cacheFile = null;
                        // Names alternate so the new write never truncates the file the stored
                        // path still points at. If the old path's name is oemTab.txt, the new file
                        // is second_oemTab.txt; otherwise, including when no path is stored yet,
                        // it is oemTab.txt.
                        if ("oemTab.txt".equals(oldName)) {
                            cacheFile = getCacheFile("second_oemTab.txt");
                        } else {
                            cacheFile = getCacheFile("oemTab.txt");
                        }

                        Log.d("OemTab", "需要写入的新的缓存文件是：" + cacheFile);
                        saveTabData(bean, cacheFile);
                        return cacheFile;
                    }

                    throw new Exception("云端接口返回失败，状态码是：" + bean.getCode());
                }), new ApiSubscriber<File>() {
            @Override
            public void onNext(File newCache) {
                Log.d("OemTab", "数据刷新成功，新文件是: " + newCache);

                // The flag is reset before notifying, all under the lock, so a fetchData call
                // after this block starts a fresh request.
                synchronized (OemTabCache.this) {
                    refreshing = false;
                    for (OemTabCallback callback : callbacks) {
                        callback.onSuccess();
                    }
                    callbacks.clear();
                }

                sendRefreshBroadcast();
            }

            @Override
            public void onError(Throwable e) {
                Log.d("OemTab", "数据刷新成失败: " + e);
                e.printStackTrace();
                synchronized (OemTabCache.this) {
                    refreshing = false;
                    for (OemTabCallback callback : callbacks) {
                        callback.onFailure();
                    }
                    callbacks.clear();
                }
            }
        });
    }

    public void refresh() {
        fetchData(null);
    }

    /**
     * 获取OME tab本地缓存路径
     */
    public String getCachePath() {
        return prefs.getString("path", "");
    }

    /**
     * 获取OEM tab签名
     */
    public String getSignature() {
        return prefs.getString("signture", "");
    }

    private void sendRefreshBroadcast() {
        Intent intent = new Intent("com.google.android.apps.tv.launcherx.RefreshOEMTab");
        appContext.sendBroadcast(intent);
        Log.d("OemTab", "发送广播：com.google.android.apps.tv.launcherx.RefreshOEMTab");
    }

    private void saveTabData(OemRespBean tabBean, final File destFile) throws Exception {
        Log.d("OemTab", "开始写入TAB数据到文件：" + destFile);

        destFile.deleteOnExit();
        try (FileOutputStream os = new FileOutputStream(destFile)) {
            // A null payload is written as an empty file rather than failing.
            String data = tabBean.getData() == null ? "" : tabBean.getData();
            os.write(data.getBytes(StandardCharsets.UTF_8));
            os.flush();
        }

        // Preferences change only after the stream closes without error. If writing throws, the
        // old path and signature stay, and the exception fails the request. apply() updates the
        // in-memory values at once and writes to disk in the background.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("path", destFile.getPath());
        editor.putString("signture", tabBean.getSignture());
        editor.apply();

        Log.d("OemTab", "写入TAB数据到文件成功：" + destFile);
    }

    /**
     * 刷新OEM Tab数据的回调。
     */
    public interface OemTabCallback {

        void onFailure();

        void onSuccess();
    }

    /**
     * getFileStreamPath resolves the name inside the app's private files directory. The fallback
     * builds the same location from getFilesDir().
     */
    private File getCacheFile(String name) {
        File file = appContext.getFileStreamPath(name);
        if (file == null) {
            file = new File(appContext.getFilesDir(), name);
        }
        return file;
    }
}
