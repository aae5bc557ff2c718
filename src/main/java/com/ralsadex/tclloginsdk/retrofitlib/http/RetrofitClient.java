/*
 * Builds and drives the SDK's Retrofit stack. The nested Builder assembles an OkHttp client with
 * TLS specs, an optional system-then-HttpDNS resolver, a fixed interceptor chain and timeouts. It
 * then creates the BaseServerApi proxy against the server URL from TclAccountSdk. RetrofitClient
 * sends GET, POST, PUT and upload requests through that proxy, rewriting each path with
 * UrlPathReWriter first. Asynchronous calls pass through RxUtils.applyTransform and finish in a
 * BaseSubscriber that reports to the caller's HttpRespondResult. Before each asynchronous call,
 * the client hands that same callback to the RequestComFactory interceptor, which every request on
 * the client shares.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http;

import com.alibaba.sdk.android.httpdns.HTTPDNSResult;
import com.alibaba.sdk.android.httpdns.RequestIpType;
import com.ralsadex.tclloginsdk.TclAccountSdk;
import com.ralsadex.tclloginsdk.retrofitlib.http.base.BaseSubscriber;
import com.ralsadex.tclloginsdk.retrofitlib.http.base.OkHttpProvider;
import com.ralsadex.tclloginsdk.retrofitlib.http.base.RequestEntity;
import com.ralsadex.tclloginsdk.retrofitlib.http.factory.CacheFactory;
import com.ralsadex.tclloginsdk.retrofitlib.http.factory.HeaderAddFactory;
import com.ralsadex.tclloginsdk.retrofitlib.http.factory.RequestComFactory;
import com.ralsadex.tclloginsdk.retrofitlib.http.factory.RequestJsonFactory;
import com.ralsadex.tclloginsdk.retrofitlib.http.factory.RequsetJsonNoAtFactory;
import com.ralsadex.tclloginsdk.retrofitlib.http.factory.UploadFileFactory;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.HttpRespondResult;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.UploadProgress;
import com.ralsadex.tclloginsdk.retrofitlib.servers.BaseServerApi;
import com.ralsadex.tclloginsdk.retrofitlib.upload.FileUploadEntity;
import com.ralsadex.tclloginsdk.retrofitlib.upload.UploadHelper;
import com.ralsadex.tclloginsdk.retrofitlib.utils.RxUtils;
import com.ralsadex.tclloginsdk.tools.TclLogUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.Cache;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static String TAG = RetrofitClient.class.getSimpleName();

    /**
     * Media type used for every request body this class builds, including PUT and the synchronous
     * POST.
     */
    private MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    private MediaType dataMediaType = MediaType.parse("multipart/form-data");

    /**
     * Built with v3 enabled, so every path sent from here has v1, and v2 outside the special list,
     * turned into v3.
     */
    private final UrlReWriter mPathReWriter;
    private BaseServerApi serverApi;
    private Retrofit retrofit;

    private Retrofit.Builder retrofitBuilder;

    private OkHttpClient okHttpClient;

    private OkHttpClient.Builder okHttpClientBuilder;

    /**
     * Static and reassigned on each checkUrl call, which compiles the regex afresh every time.
     */
    private static Pattern pattern;


    /**
     * Receives the objects Builder.build just created. okHttpClient is kept so the request methods
     * can find its RequestComFactory interceptor.
     */
    public RetrofitClient(BaseServerApi serverApi, Retrofit retrofit,
            Retrofit.Builder retrofitBuilder,
            OkHttpClient okHttpClient, OkHttpClient.Builder okHttpClientBuilder) {
        this.serverApi = serverApi;
        this.retrofit = retrofit;
        this.retrofitBuilder = retrofitBuilder;
        this.okHttpClient = okHttpClient;
        this.okHttpClientBuilder = okHttpClientBuilder;
        mPathReWriter = new UrlPathReWriter(true);
    }

    private static boolean checkUrl(String urlStr){
        //正则表达式
        String regex = "^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$";
        pattern = Pattern.compile(regex);
        return pattern.matcher(urlStr).matches();
    }


    /**
     * get 网路请求
     *
     * @param entity      网络实体
     * @param httpRespond 接收的回调
     */
    public void toGet(RequestEntity entity, HttpRespondResult httpRespond) {
        //给RequestComFactory设置回调
        List<Interceptor> interceptors = okHttpClient.interceptors();
        // interceptors() lists the application interceptors in the order build added them, with
        // RequestComFactory first, so the loop stops at the first match. The callback it sets
        // stays in that shared instance until the next request replaces it.
        for (Interceptor interceptor : interceptors) {
            if (interceptor instanceof RequestComFactory) {
                ((RequestComFactory)interceptor).setHttpRespondResult(httpRespond);
                break;
            }
        }
        // The path is rewritten before the call, and entity.params is passed alongside it.
        // BaseSubscriber receives the request ID and the original, unrewritten path.
        serverApi.get(mPathReWriter.rewriteUrl(entity.pathUrl), entity.params)
                .compose(RxUtils.applyTransform())
                .subscribe(new BaseSubscriber(httpRespond,
                        entity.getRequestId(), entity.pathUrl));
    }


    /**
     * post 网络请求
     *
     * @param httpRespond 接收的回调
     */
    public void toPost(RequestEntity entity, HttpRespondResult httpRespond) {
        //给RequestComFactory设置回调
        List<Interceptor> interceptors = okHttpClient.interceptors();
        for (Interceptor interceptor : interceptors) {
            if (interceptor instanceof RequestComFactory) {
                ((RequestComFactory)interceptor).setHttpRespondResult(httpRespond);
                break;
            }
        }
        // The JSON string in entity.jsonBody is sent as the body, with entity.params passed
        // alongside as in toGet.
        RequestBody body = RequestBody.create(jsonMediaType, entity.jsonBody);
        serverApi.post(mPathReWriter.rewriteUrl(entity.pathUrl), body, entity.params)
                .compose(RxUtils.applyTransform())
                .subscribe(new BaseSubscriber(httpRespond,
                        entity.getRequestId(), entity.pathUrl));

    }

    /**
     * Runs the POST on the calling thread and blocks until it completes. Network failures surface
     * as IOException, and body() gives null when the response is not successful, so callers must
     * check. No callback is given to RequestComFactory, no Rx transform is applied and
     * entity.params is not sent.
     */
    public ResponseBody toPostSync(RequestEntity entity) throws IOException {
        TclLogUtil.logI(TAG, "post body: " + entity.jsonBody);
        RequestBody body =
                RequestBody.create(jsonMediaType, entity.jsonBody);
        return serverApi.postSync(mPathReWriter.rewriteUrl(entity.pathUrl), body).execute().body();
    }

    /**
     * Same flow as toPost, but it uses the postUrl endpoint and sends no params map.
     */
    public void toPostUrl(RequestEntity entity, HttpRespondResult httpRespond) {

        List<Interceptor> interceptors = okHttpClient.interceptors();
        for (Interceptor interceptor : interceptors) {
            if (interceptor instanceof RequestComFactory) {
                ((RequestComFactory)interceptor).setHttpRespondResult(httpRespond);
                break;
            }
        }

        RequestBody body =
                RequestBody.create(jsonMediaType, entity.jsonBody);
        serverApi.postUrl(mPathReWriter.rewriteUrl(entity.pathUrl), body)
                .compose(RxUtils.applyTransform())
                .subscribe(new BaseSubscriber(httpRespond,
                        entity.getRequestId(), entity.pathUrl));
    }

    /**
     * @Description: put 网络请求
     * @param entity
     * @param httpRespond 接收的回调
     */

    public void toPut(RequestEntity entity, HttpRespondResult httpRespond) {

        //给RequestComFactory设置回调
        List<Interceptor> interceptors = okHttpClient.interceptors();
        for (Interceptor interceptor : interceptors) {
            if (interceptor instanceof RequestComFactory) {
                ((RequestComFactory) interceptor).setHttpRespondResult(httpRespond);
                break;
            }
        }
        TclLogUtil.logI(TAG, "post body: " + entity.jsonBody);
        RequestBody body = RequestBody.create(jsonMediaType, entity.jsonBody);
        // PUT sends only the JSON body; entity.params is not passed.
        serverApi.put(mPathReWriter.rewriteUrl(entity.pathUrl), body)
                .compose(RxUtils.applyTransform())
                .subscribe(new BaseSubscriber(httpRespond,
                        entity.getRequestId(), entity.pathUrl));
    }


    /*** 文件上传
     *
     * @param fileUploadEntity：上传文件的实体
     * @param uploadProgress：上传进度接口回调
     */
    public UploadHelper upLoadFiles(FileUploadEntity fileUploadEntity, UploadProgress uploadProgress) {

        // Uploads go through UploadHelper with the API proxy rather than through the request
        // methods above, so the RequestComFactory callback is not updated. The helper is returned
        // so the caller keeps a handle on it.
        UploadHelper uploadHelper = new UploadHelper(serverApi);
        uploadHelper.upload(fileUploadEntity, uploadProgress);
        return uploadHelper;

    }


    /**
     * Collects settings and interceptors, then build() turns them into one OkHttpClient, one
     * Retrofit and a RetrofitClient. The Retrofit and OkHttp builders are created once per Builder
     * and reused by every build() call.
     */
    public static class Builder {

        /**
         * 超时时间（毫秒）
         */
        private int timeOut = 30000;
        //默认Header
        private HashMap<String, String> headers = new HashMap<>();
        //Http Cache缓存
        private CacheFactory cacheFactory;
        //上传文件
        private UploadFileFactory uploadFileFactory;

        //post 传入json
        private RequestJsonFactory requestJsonFactory;

        //post 传入json
        private RequsetJsonNoAtFactory requsetJsonNoAtFactory;

        private boolean isLog = true;

        private OkHttpClient okHttpClient;

        private Retrofit retrofit;

        private Retrofit.Builder retrofitBuilder;

        /**
         * Caller-supplied interceptors. build() adds them right after RequestComFactory and before
         * the header, JSON, upload and cache interceptors.
         */
        private List<Interceptor> interceptors = new ArrayList<>();

        private BaseServerApi serverApi;

        private OkHttpClient.Builder okHttpClientBuilder;


        /**
         * Sets up the OkHttp builder at construction, so the TclAccountSdk HttpDNS flag is read
         * here and not when build() runs. A Builder made before that flag is set gets no DNS
         * fallback.
         */
        public Builder() {

            TclLogUtil.logE("Builder", "------->");
            retrofitBuilder = new Retrofit.Builder();
            okHttpClientBuilder = new OkHttpClient.Builder();
            // Allowed connection specs come from OkHttpProvider's TLS list.
            okHttpClientBuilder.connectionSpecs(OkHttpProvider.getTLSConnectionSpecList());

            // 系统DNS解析失败时改用HttpDNS解析
            if(TclAccountSdk.getInstance().getIsNeedHttpDNS()){
                // Custom resolver: the system lookup is tried first, and HttpDNS is used only when
                // that lookup throws UnknownHostException.
                okHttpClientBuilder.dns((hostname)->{
                    try {
                        TclLogUtil.logD(TAG,"system analysis hostname:"+hostname);
                        List<InetAddress> addresses = Dns.SYSTEM.lookup(hostname);
                        TclLogUtil.logD(TAG,"system LocalDNS analysis success host:"+hostname+".inetAddresses->"+addresses);
                        return addresses;
                    } catch (UnknownHostException e) {
                        // Only IPv4 is requested. The result is null when HttpDNS is not
                        // configured, which ends in the UnknownHostException below.
                        HTTPDNSResult httpDnsResult= HttpDNsUtil.getInstance().getByHost(hostname,RequestIpType.v4);
                        List<InetAddress> addresses = new ArrayList<>();
                        if (httpDnsResult==null||httpDnsResult.getIps() == null || httpDnsResult.getIps().length == 0) {
                            throw new UnknownHostException("aliCloud httpDns analysis failed,hostname:" + hostname);
                        } else {
                            // Each returned IP string is a literal address, so getAllByName parses
                            // it without another lookup. Two IPs give two addresses, in the order
                            // returned.
                            for(int i=0;i<httpDnsResult.getIps().length;i++)
                                addresses.addAll(Arrays.asList(InetAddress.getAllByName(httpDnsResult.getIps()[i])));
                            TclLogUtil.logD(TAG,"aliCloud httpDns analysis success,host:"+hostname+".inetAddresses->"+addresses);
                            return addresses;
                        }
                    }
                });
            }
        }

        /**
         * 默认 header 添加，所有请求都会带上
         */
        public Builder addHeader(HashMap<String, String> header) {

            // Entries are copied into this builder's map, so a later call with the same key
            // replaces the earlier value; null or empty maps are ignored.
            if (header != null && !header.isEmpty()) {
                // 1注入固定项
                for (Map.Entry<String, String> hd : header.entrySet()) {
                    headers.put(hd.getKey(), hd.getValue());
                }
            }
            return this;
        }


        /**
         * 缓存策略
         */
        public Builder addCacheFactory(CacheFactory cacheFactory) {
            this.cacheFactory = cacheFactory;
            return this;
        }

        /**
         * 添加网络拦截器
         */
        public Builder addInterceptor(Interceptor interceptor) {
            // Interceptors accumulate across calls until initInterceptor clears them.
            interceptors.add(interceptor);
            return this;
        }

        public Builder isLog(boolean isLog) {
            this.isLog = isLog;
            return this;
        }

        /**
         * 设置OkHttpClient
         */
        public Builder client(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        /**
         * 上传文件
         *
         * @param uploadFileFactory
         * @return
         */
        public Builder addUploadFileFactory(UploadFileFactory uploadFileFactory) {
            this.uploadFileFactory = uploadFileFactory;
            return this;
        }


        public Builder addRequestJsonFactory(RequestJsonFactory requestJsonFactory) {
            this.requestJsonFactory = requestJsonFactory;
            return this;
        }

        public Builder addRequestJsonNoAtFactory(RequsetJsonNoAtFactory requsetJsonNoAtFactory) {
            this.requsetJsonNoAtFactory = requsetJsonNoAtFactory;
            return this;
        }

        /**
         * 初始化的时候设置时间
         */
        public Builder timeOut(int outtime) {
            // The one millisecond value is used for connect, read, write and whole-call timeouts.
            // The default of 30000 cuts a whole call off after 30 s.
            this.timeOut = outtime;
            return this;
        }

        /**
         * 清除拦截器的设置
         */
        public Builder initInterceptor() {
            // Headers are reset to a new empty map instead of being cleared, so a map an earlier
            // build passed to HeaderAddFactory keeps its entries.
            requestJsonFactory = null;
            uploadFileFactory = null;
            cacheFactory = null;
            headers = new HashMap<>();
            interceptors.clear();
            return this;
        }


        /**
         * Interceptor order matters because OkHttp runs application interceptors in the order they
         * were added: RequestComFactory, caller interceptors, HeaderAddFactory, the JSON factory,
         * the upload factory, the cache factory, then the body logger.
         */
        public RetrofitClient build() {

            if (okHttpClientBuilder != null && okHttpClientBuilder.interceptors().size() > 0) {

                // Clearing first keeps a second build() on the same Builder from stacking another
                // copy of every interceptor on the shared OkHttp builder.
                okHttpClientBuilder.interceptors().clear();
            }


            //添加RequestComFactory拦截器
            okHttpClientBuilder.addInterceptor(RequestComFactory.create());

            if (!interceptors.isEmpty()) {
                for (Interceptor interceptor : interceptors) {
                    okHttpClientBuilder.addInterceptor(interceptor);
                }
            }
            // headers is never set to null in this class, so HeaderAddFactory is always added,
            // even when no header was given.
            if (headers != null) {
                okHttpClientBuilder.addInterceptor(new HeaderAddFactory(headers));
            }
            if (requestJsonFactory != null) {
                okHttpClientBuilder.addInterceptor(requestJsonFactory);
            }


            if (uploadFileFactory != null) {
                okHttpClientBuilder.addInterceptor(uploadFileFactory);
            }

            // The cache factory also supplies the directory and size for OkHttp's disk cache, so
            // the interceptor and the cache are set together.
            if (cacheFactory != null) {
                okHttpClientBuilder.addInterceptor(cacheFactory);
                okHttpClientBuilder.cache(new Cache(cacheFactory.getCacheFileDir(),
                        cacheFactory.getCacheSize()));
            }

            okHttpClientBuilder.connectTimeout(timeOut, TimeUnit.MILLISECONDS);
            okHttpClientBuilder.readTimeout(timeOut, TimeUnit.MILLISECONDS);
            okHttpClientBuilder.writeTimeout(timeOut, TimeUnit.MILLISECONDS);
            okHttpClientBuilder.callTimeout(timeOut, TimeUnit.MILLISECONDS);
            // The body-level logger is skipped whenever an upload factory is set, so upload bodies
            // are not written to the log.
            if (uploadFileFactory == null) {
                //上传文件时不添加日志拦截器
                 okHttpClientBuilder.addInterceptor(new HttpLoggingInterceptor(new HttpLog()).setLevel(HttpLoggingInterceptor.Level.BODY));
            }
            // This built client is the one the request methods later search for RequestComFactory.
            okHttpClient = okHttpClientBuilder.build();

            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            TclLogUtil.logI("RetrofitClient",checkUrl(TclAccountSdk.getInstance().getServerUrl())?"合法域名":"域名地址不合法");
            // The server URL is read from TclAccountSdk at build time. If it fails checkUrl, this
            // call sets no base URL.
            if(checkUrl(TclAccountSdk.getInstance().getServerUrl())){
                retrofitBuilder.baseUrl(TclAccountSdk.getInstance().getServerUrl());
            }
            retrofitBuilder.client(okHttpClient);


            retrofit = retrofitBuilder.build();
            // The proxy created here is the serverApi that every request method and UploadHelper
            // call through.
            serverApi = retrofit.create(BaseServerApi.class);
            return new RetrofitClient(serverApi, retrofit, retrofitBuilder, okHttpClient, okHttpClientBuilder);
        }
    }
}
