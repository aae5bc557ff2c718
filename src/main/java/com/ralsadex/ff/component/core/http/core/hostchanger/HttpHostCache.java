/*
 * Keeps per-package host mapping tables and their etags in memory and mirrors them into the
 * HostCache and HostEtag SharedPreferences files, reloading both when the singleton is first used.
 * init posts the app's identity and last etag as JSON to Urls.TERMINAL_CONFIG on OkHttp's
 * dispatcher thread; the reply updates the etag and the table for the package it names. query then
 * looks keys up in the table for the package given to the last init, answering the string NOCACHE
 * when nothing matches. Every write touches both the map and its preferences file so the two stay
 * in step.
 */
package com.ralsadex.ff.component.core.http.core.hostchanger;

import static android.content.Context.MODE_PRIVATE;

import com.ralsadex.ff.component.core.http.core.utils.Urls;
import com.ralsadex.ff.component.utils.common.GsonUtils;
import com.ralsadex.ff.component.utils.common.LogUtils;
import com.ralsadex.ff.component.utils.common.SPUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpHostCache {


    /**
     * Keyed by package name; each value maps a lookup key to its replacement. ConcurrentHashMap
     * because the network callback writes while callers read.
     */
    private Map<String, Map<String, String>> cachedMap = new ConcurrentHashMap<>();
    private Map<String, String> etagMap = new ConcurrentHashMap<>();
    /**
     * Empty until init runs, and query answers NOCACHE while it stays empty.
     */
    private String mPackageName = "";
    private OkHttpClient mOkHttpClient = new OkHttpClient();
    private Request request;
    private static final String TAG = "http";

    private SPUtils cachedSP = SPUtils.getInstance("HostCache",MODE_PRIVATE);
    private SPUtils etagSP = SPUtils.getInstance("HostEtag",MODE_PRIVATE);

    /**
     * Each stored preference value is a JSON string of a String-to-String map; the etag file holds
     * plain strings and is copied as is.
     */
    private HttpHostCache(){
        Map<String,?> oldCachedMap = cachedSP.getAll();
        for (Map.Entry<String, ?> entry : oldCachedMap.entrySet()) {
            Map<String,String> result = GsonUtils.fromJson((String)entry.getValue(),
                    GsonUtils.getMapType(String.class,String.class));
            cachedMap.put(entry.getKey(),result);
        }
        Map<String,?> oldEtagMap = etagSP.getAll();
        etagMap.putAll((Map<? extends String, ? extends String>) oldEtagMap);
    }

    private static class HttpHostCacheProvider{
        /**
         * Created lazily by the holder class on the first getInstance call, which also does the
         * preference loading in the constructor.
         */
        private static HttpHostCache INSTANCE = new HttpHostCache();
    }

    public static HttpHostCache getInstance(){
        return HttpHostCacheProvider.INSTANCE;
    }

    public void addCache(String packageName, Map<String,String> map){
        cachedMap.put(packageName, map);
        cachedSP.put(packageName,GsonUtils.toJson(map));
    }
    public void addEtag(String packageName, String Etag){
        etagMap.put(packageName, Etag);
        etagSP.put(packageName,Etag);
    }
    public void clear() {
        cachedMap.clear();
        cachedSP.clear();
        etagMap.clear();
        etagSP.clear();
    }
    public void deleteCache(String packageName){
        if(cachedMap.containsKey(packageName)){
            cachedMap.remove(packageName);
            cachedSP.remove(packageName);
        }
    }
    public void deleteEtag(String packageName){
        if(etagMap.containsKey(packageName)){
            etagMap.remove(packageName);
            etagSP.remove(packageName);
        }
    }
    public RequestBody getRequestBody(HostCacheBean hostCacheBean){
        Map<String,Object> params = new HashMap<>();
        params.put("packageName",hostCacheBean.getmPackageName());
        params.put("versionCode",hostCacheBean.getmVersionCode());
        params.put("clientType",hostCacheBean.getmClientType());
        params.put("area",hostCacheBean.getmArea());
        String etag = queryEtag(hostCacheBean.getmPackageName());
        // A missing etag (the NOETAG sentinel from queryEtag) is sent as an empty string rather
        // than as the sentinel.
        if("NOETAG".equals(etag)){
            etag = "";
        }
        params.put("etag",etag);
        MediaType contentType = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(contentType, GsonUtils.toJson(params));
    }
    public void init(HostCacheBean hostCacheBean){
        Request.Builder builder = new Request.Builder();
        RequestBody requestBody = getRequestBody(hostCacheBean);
        builder.post(requestBody);
        builder.url(Urls.TERMINAL_CONFIG);
        request = builder.build();
        mPackageName = hostCacheBean.getmPackageName();
        // The call is asynchronous, so the cache still holds the previous table, or none, when
        // init returns; the callbacks run on an OkHttp thread.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.v(TAG,"更新域名转换表失败");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(!response.isSuccessful()){
                    LogUtils.v(TAG,"HostChanger response status: " + response.code());
                    // Closed here because the body is never read on this path.
                    response.close();
                    return;
                }
                ResponseBean responseBean;
                try {
                    // A body that is not valid JSON for ResponseBean lands in the catch and leaves
                    // cache and etag untouched.
                    responseBean = GsonUtils.fromJson(response.body().string(),ResponseBean.class);
                } catch (RuntimeException e) {
                    LogUtils.v(TAG,"the HostChanger response CANNOT be parsed !");
                    return;
                }
                if(responseBean == null){
                    LogUtils.v(TAG,"the HostChanger response is empty !");
                    return;
                }
                String packageName = responseBean.getPackageName();
                String Etag = responseBean.getEtag();
                // ResponseBean reports NO_PACKAGENAME when data is absent, so a reply without data
                // changes nothing.
                if("NO_PACKAGENAME".equals(packageName)){
                    LogUtils.v(TAG,"the packageName in HostChanger response CANNOT be null !");
                    return;
                }
                // The etag is stored before the table; a null or empty result from getResult
                // deletes the package's cached table instead of keeping the old one.
                HttpHostCache.this.upDateEtag(packageName,Etag);
                Map<String,String> result = responseBean.getResult();
                HttpHostCache.this.updateCache(packageName,result);
            }
        });
    }

    public String query(String key){
        // Both the current package and the key must be non-empty; for example after init for
        // package p, query(k) returns the entry for k in p's table if present.
        if(!mPackageName.equals("") && !key.equals("")){
            if(cachedMap.containsKey(mPackageName)){
                if(cachedMap.get(mPackageName).containsKey(key)){
                    String tmpResult = cachedMap.get(mPackageName).get(key);
                    return tmpResult;
                }
            }
        }
        return "NOCACHE";
    }

    public String queryEtag(String packageName){
        if(etagMap.containsKey(packageName)){
            return etagMap.get(packageName);
        }
        return "NOETAG";
    }
    public void upDateEtag(String packageName, String Etag){
        if("NO_ETAG".equals(Etag)){
            LogUtils.v(TAG,"the etag in HostChanger response is null !");
            deleteEtag(packageName);
        }else {
            addEtag(packageName,Etag);
        }
    }
    public void updateCache(String packageName, Map<String,String> terminalConfigListMap ){
        if(terminalConfigListMap == null || terminalConfigListMap.size() == 0){
            LogUtils.v(TAG,"the terminalConfigList in HostChanger response is null !");
            deleteCache(packageName);
        }else {
            addCache(packageName,terminalConfigListMap);
        }
    }

}
