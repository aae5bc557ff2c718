/*
 * Process-wide holder for the app's HTTP stack. It builds an OkHttp client on first use and a
 * Retrofit instance over it, plus a second "WithSSL" pair that starts as the same objects and
 * becomes separate only when a WithSSL setter or insertPeerCertificates rebuilds it. Both objects
 * are immutable, so most setters copy the current client with newBuilder, change one option, store
 * the copy and rebuild Retrofit around it. initialize has to run before anything touches Retrofit,
 * because it supplies the base URL. The class also holds shared state that callers read and write:
 * error filters, a white list, a param parser, app id and key, and timing entries. It runs
 * periodic host cache reloads on an RxJava interval that stopTimer and clearHostCache end.
 */
package com.ralsadex.ff.component.core.http.core;

import android.content.ComponentCallbacks;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.ralsadex.ff.component.core.http.api.ApiErrorFilter;
import com.ralsadex.ff.component.core.http.core.annotation.ApiParam;
import com.ralsadex.ff.component.core.http.core.callback.Http;
import com.ralsadex.ff.component.core.http.core.callback.HttpEventFactory;
import com.ralsadex.ff.component.core.http.core.converters.ConverterFactory;
import com.ralsadex.ff.component.core.http.core.converters.GsonNullOnEmptyConverterFactory;
import com.ralsadex.ff.component.core.http.core.entity.TimeConsumingEntity;
import com.ralsadex.ff.component.core.http.core.hostchanger.HostCacheBean;
import com.ralsadex.ff.component.core.http.core.hostchanger.HttpHostCache;
import com.ralsadex.ff.component.core.http.core.interceptors.HttpLogInterceptor;
import com.ralsadex.ff.component.core.http.core.interceptors.SignInterceptor;
import com.ralsadex.ff.component.core.http.core.interceptors.SlashInterceptor;
import com.ralsadex.ff.component.core.http.core.interceptors.StatusCodeInterceptor;
import com.ralsadex.ff.component.core.http.core.interceptors.TimeConsumingInterceptor;
import com.ralsadex.ff.component.core.http.core.interceptors.UrlChangeInterceptor;
import com.ralsadex.ff.component.core.http.core.localserver.cache.AppCache;
import com.ralsadex.ff.component.core.http.core.service.InitService;
import com.ralsadex.ff.component.core.http.core.utils.CertUtils;
import com.ralsadex.ff.component.utils.common.Utils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * you can intercept me by use ApiFilter or OkHttpClient Interceptor
 */
public class HttpCore implements Http, ComponentCallbacks {
    /**
     * Size in bytes of the on-disk response cache: 10 * 1024 * 1024 = 10,485,760 bytes, i.e. 10
     * MiB in the app's cache directory.
     */
    private static final int CACHE_SIZE = 10 * 1024 * 1024;
    private static final int DEFAULT_CONNECTION_TIMEOUT = 10;//default connection timeout
    /**
     * In seconds. getOkHttpClient uses this value for both the connect and the write timeout of
     * the base client.
     */
    private static final int DEFAULT_WRITE_TIME_OUT = 10;//default write timeout
    private static final int DEFAULT_READ_TIME_OUT = 10;//default read timeout

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static HttpCore sInstance;
    /**
     * Set only by setAppInfo; null until then.
     */
    private String sAppId;
    private String sAppKey;

    /**
     * The client and Retrofit fields are volatile and are replaced as whole objects on each
     * reconfiguration, so another thread sees either the old or the new complete instance. Objects
     * already handed out keep their old configuration.
     */
    private volatile OkHttpClient okHttpClient;
    private volatile AppCache appCache;
    private volatile Retrofit retrofit;
    /**
     * getOkHttpClientWithSSL first fills this with the current plain client and keeps that
     * instance afterwards. Example: call getOkHttpClientWithSSL, then setReadTimeOut(30); the
     * plain client now times out reads after 30 s, while this one still uses 10 s.
     */
    private volatile OkHttpClient okHttpClientWithSSL;
    private volatile Retrofit retrofitWithSSL;
    /**
     * Static flag, true by default. isDebug ORs it with debugMode, so isDebug() stays true until
     * setDebug(false) is called, whatever setDebugMode says.
     */
    @Deprecated
    private static boolean isDebug = true;
    private boolean debugMode = false;
    /**
     * Static flag, true by default, ORed into isLogEnabled. setLogEnable(false) alone therefore
     * still yields BODY logging when the client is built.
     */
    @Deprecated
    private static boolean isLogEnabled = true;
    private boolean logEnable = false;
    private String host;

    /**
     * Error filters in insertion order. addFilter drops null and anything already present by
     * equals, and getFilters returns this live list.
     */
    private final ArrayList<ApiErrorFilter> mFilters = new ArrayList<>();
    private BiFunction<ApiParam, String, String> mParamParser;
    /**
     * Exposed live by getWhiteList. The copy-on-write list lets callers add entries while others
     * iterate without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<String> mWhiteList = new CopyOnWriteArrayList<>();
    private boolean enableSignCheck = false;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Handle of the most recently started host cache timer; stopTimer disposes and clears it.
     */
    private Disposable mSubscriber;
    /** The host cache timers' error consumer: a failed reload is printed and the timer ends. */
    private final Consumer<Throwable> printTimerError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
        }
    };
    /**
     * Timing entries keyed by string and handed out live through getConcurrentHashMap; this class
     * itself never reads or writes them.
     */
    private final ConcurrentHashMap<String, TimeConsumingEntity> mConcurrentHashMap = new ConcurrentHashMap<>();
    /**
     * Raised by each initHostCache variant and lowered only by clearHostCache. It is volatile so
     * that readers on other threads see a change at once.
     */
    private volatile boolean isUrlChangerActive = false;

    private HttpCore() {
    }

    /**
     * Double-checked creation. The unlocked null test skips locking after the first call, and the
     * second test inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static HttpCore getInstance() {
        if (sInstance == null) {
            synchronized (HttpCore.class) {
                if (sInstance == null) {
                    sInstance = new HttpCore();
                }
            }
        }
        return sInstance;
    }


    @Deprecated
    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    @Deprecated
    public static void setLogEnabled(boolean logEnabled) {
        isLogEnabled = logEnabled;
    }

    public void addDisposable(Disposable disposable) {
        // The container keeps the disposable until onLowMemory clears it, which disposes it.
        mCompositeDisposable.add(disposable);
    }

    public <T> void addFilter(ApiErrorFilter<T> filter) {
        if (filter == null) return;
        if (!mFilters.contains(filter)) {
            mFilters.add(filter);
        }
    }

    public void addInterceptor(Interceptor interceptor) {
        if (interceptor == null) return;
        // Both getters build lazily, so these checks force the client and Retrofit into existence.
        // That relies on initialize having set host already.
        if (getRetrofit() == null || getOkHttpClient() == null) return;

        // newBuilder copies every setting of the current client, including its interceptors, so
        // the added one runs after TimeConsumingInterceptor as the last application interceptor.
        OkHttpClient.Builder builder = getOkHttpClient().newBuilder();
        builder.addInterceptor(interceptor);
        okHttpClient = builder.build();

        // Retrofit keeps its client fixed, so it has to be rebuilt to use the new one. Services
        // created earlier from the old Retrofit keep calling through the old client.
        Retrofit.Builder retrofitBuilder = getRetrofit().newBuilder();
        retrofitBuilder.client(okHttpClient);
        retrofit = retrofitBuilder.build();
    }

    public void addInterceptorWithSSL(Interceptor interceptor){
        if (interceptor == null) return;
        // Same steps as addInterceptor, but on the SSL pair. While that pair still aliases the
        // plain one, the result starts from the plain client's settings and from then on is
        // separate from it.
        if (getRetrofitWithSSL() == null || getOkHttpClientWithSSL() == null) return;

        OkHttpClient.Builder builder = getOkHttpClientWithSSL().newBuilder();
        builder.addInterceptor(interceptor);
        okHttpClientWithSSL = builder.build();

        Retrofit.Builder retrofitBuilder = getRetrofitWithSSL().newBuilder();
        retrofitBuilder.client(okHttpClientWithSSL);
        retrofitWithSSL = retrofitBuilder.build();

    }

    public void clearHostCache() {
        // Clears the cached hosts, stops the periodic reload and lowers the flag, so
        // isUrlChangerActive reads false until another initHostCache call.
        HttpHostCache.getInstance().clear();
        stopTimer();
        isUrlChangerActive = false;
    }

    public void enableSignCheck(boolean enable) {
        enableSignCheck = enable;
    }

    public AppCache getAppCache() {
        // Same double-checked creation as getInstance, using an AppCache.Builder with no options
        // set.
        if (appCache == null) {
            synchronized (HttpCore.class) {
                if (appCache == null) {
                    appCache = new AppCache.Builder().build();
                }
            }
        }
        return appCache;
    }

    public String getAppId() {
        return sAppId;
    }

    public String getAppKey() {
        return sAppKey;
    }

    public ConcurrentHashMap<String, TimeConsumingEntity> getConcurrentHashMap() {
        return mConcurrentHashMap;
    }

    public ArrayList<ApiErrorFilter> getFilters() {
        return mFilters;
    }

    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (HttpCore.class) {
                if (okHttpClient == null) {
                    HttpLogInterceptor logInterceptor = new HttpLogInterceptor(HttpLogInterceptor.Level.NONE);
                    // The level is chosen once, when the client is built, so logging flags changed
                    // afterwards do not reach this call.
                    logInterceptor.setLevel(isLogEnabled() ? HttpLogInterceptor.Level.BODY : HttpLogInterceptor.Level.NONE);

                    // Application interceptors run once per call in the order added: slash, URL
                    // change, status code, timing. Network interceptors run for each request
                    // actually sent, after OkHttp's redirects, retries and cache. Signing and
                    // logging therefore see the outgoing request, and responses served from the
                    // cache never reach them.
                    OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                            .cache(new Cache(Utils.getApp().getCacheDir(), CACHE_SIZE))
                            .connectTimeout(DEFAULT_WRITE_TIME_OUT, TimeUnit.SECONDS)
                            .writeTimeout(DEFAULT_WRITE_TIME_OUT, TimeUnit.SECONDS)
                            .readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .addInterceptor(new SlashInterceptor())
                            .addInterceptor(new UrlChangeInterceptor())
                            .addInterceptor(new StatusCodeInterceptor())
                            .addInterceptor(new TimeConsumingInterceptor())
                            .addNetworkInterceptor(new SignInterceptor())
                            .addNetworkInterceptor(logInterceptor)
                            .eventListenerFactory(new HttpEventFactory());

                    okHttpClient = okHttpClientBuilder.build();
                }
            }
        }
        return okHttpClient;
    }

    public OkHttpClient getOkHttpClientWithSSL() {
        if (okHttpClientWithSSL == null) {
            synchronized (HttpCore.class) {
                if (okHttpClientWithSSL == null) {
                    // Aliases the plain client at the moment of first use; see the field comment.
                    okHttpClientWithSSL = getOkHttpClient();
                }
            }
        }
        return okHttpClientWithSSL;
    }

    public BiFunction<ApiParam, String, String> getParamParser() {
        return mParamParser;
    }

    public Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (HttpCore.class) {
                if (retrofit == null) {
                    // baseUrl(host) needs the host stored by initialize; Retrofit rejects a null
                    // base URL.
                    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                    // Retrofit asks converter factories in the order they were added, so
                    // GsonNullOnEmptyConverterFactory is tried first and ConverterFactory only
                    // handles types it declines. The client call also stores the built client in
                    // okHttpClient.
                    retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(new GsonNullOnEmptyConverterFactory())
                            .addConverterFactory(ConverterFactory.create())
                            .baseUrl(host)
                            .client(okHttpClient = getOkHttpClient());

                    retrofit = retrofitBuilder.build();
                }
            }
        }
        return retrofit;
    }


    public Retrofit getRetrofitWithSSL() {
        if (retrofitWithSSL == null) {
            synchronized (HttpCore.class) {
                if (retrofitWithSSL == null) {
                    // Aliases the plain Retrofit, so until a WithSSL setter rebuilds it, the SSL
                    // pair shares the base URL, the converters and the client.
                    retrofitWithSSL = getRetrofit();
                }
            }
        }
        return retrofitWithSSL;
    }

    public CopyOnWriteArrayList<String> getWhiteList() {
        return mWhiteList;
    }

    /**
     * Initializes the host cache once.
     *
     * @param clientType client type
     * @param area       area
     */
    public void initHostCache(String clientType, String area)
            throws PackageManager.NameNotFoundException {
        // Runs on the calling thread. If the bean or the load throws, the flag below keeps its old
        // value.
        final HostCacheBean bean = new HostCacheBean(clientType, area);
        HttpHostCache.getInstance().init(bean);
        isUrlChangerActive = true;
    }

    /**
     * Initializes the host cache every given number of days.
     *
     * @param clientType client type
     * @param area       area
     * @param dayInt     length of days
     */
    public void initHostCacheWithCustomTimer(String clientType, String area, int dayInt) {
        isUrlChangerActive = true;
        // Observable.interval first emits after one full period, so nothing loads now. With dayInt
        // = 3, the first reload runs on the io scheduler 3 days after this call and then every 3
        // days. The flag is raised before any load has happened.
        mSubscriber = Observable.interval(dayInt, TimeUnit.DAYS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long num) throws Exception {
                        final HostCacheBean bean = new HostCacheBean(clientType, area);
                        HttpHostCache.getInstance().init(bean);
                    }
                }, printTimerError);
    }

    @Deprecated
    public void initHostCacheWithCustomeTimer(String clientType, String area, int dayInt) {
        initHostCacheWithCustomTimer(clientType, area, dayInt);
    }

    /**
     * Initializes the host cache every 7 days.
     *
     * @param clientType client type
     * @param area       area
     */
    public void initHostCacheWithTimer(String clientType, String area) {
        isUrlChangerActive = true;
        // Fixed 7-day period: the first reload comes 7 days after this call, with none at once.
        mSubscriber = Observable.interval(7, TimeUnit.DAYS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long num) throws Exception {
                        final HostCacheBean bean = new HostCacheBean(clientType, area);
                        HttpHostCache.getInstance().init(bean);
                    }
                }, printTimerError);
    }

    @Override
    public void initialize(String host) {
        // host has to be stored before getRetrofit reads it as the base URL. If Retrofit was
        // already built, that instance is reused and this host is not applied to it.
        this.host = host;
        retrofit = getRetrofit();
        // Schedulers.start restarts RxJava's standard schedulers after any earlier
        // Schedulers.shutdown.
        Schedulers.start();
        // Goes through the Retrofit just stored, and so through the base client and its
        // interceptors.
        retrofit.create(InitService.class).init();
    }

    /**
     * Does nothing.
     */
    public void insertLocalCertificates(InputStream... certificates) {

    }

    /**
     * add server Https authentication certificate
     */
    public void insertPeerCertificates(InputStream... certificates) {
        // Locks HttpCore.class, the same monitor the lazy getters use. Java monitors are
        // reentrant, so the getters called inside do not block.
        synchronized (HttpCore.class) {
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Trust managers initialised from this key store accept only certificate chains
                // anchored in the certificates it holds.
                trustManagerFactory.init(CertUtils.getKeyStore(certificates));
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, trustManagerFactory.getTrustManagers(),
                        new SecureRandom());
                // okHttpClientWithSSL is replaced and retrofitWithSSL is rebuilt around it.
                OkHttpClient.Builder okHttpClientBuilder = getOkHttpClientWithSSL().newBuilder();
                // The cast takes the first trust manager as an X509TrustManager. Any exception
                // before the new client is stored, from a bad stream to a failed cast, is printed
                // and leaves both SSL fields as they were.
                okHttpClientBuilder.sslSocketFactory(sslContext.getSocketFactory(),
                        (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);
                // OkHostnameVerifier checks the certificate's names against the requested host, so
                // an added certificate must also match the host name.
                okHttpClientBuilder.hostnameVerifier(OkHostnameVerifier.INSTANCE);
                okHttpClientWithSSL = okHttpClientBuilder.build();
                retrofitWithSSL = getRetrofitWithSSL().newBuilder().client(okHttpClientWithSSL).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isDebug() {
        return debugMode || isDebug;
    }

    public boolean isEnableSignCheck() {
        return enableSignCheck;
    }

    public boolean isLogEnabled() {
        return logEnable || isLogEnabled;
    }

    public boolean isUrlChangerActive() {
        return isUrlChangerActive;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onLowMemory() {
        // Clearing disposes the current subscriptions but keeps the container usable, so later
        // addDisposable calls still work. The host cache
        // timer is not in this container and keeps running.
        mCompositeDisposable.clear();
    }

    /**
     * Stored as given, null included; getAppId and getAppKey return these values.
     */
    public void setAppInfo(String appId, String appKey) {
        sAppId = appId;
        sAppKey = appKey;
    }

    /**
     * Locks this instance. The value is in seconds, and in OkHttp 0 means no timeout.
     */
    public synchronized void setConnectTimeOut(int connectTimeOut) {
        OkHttpClient.Builder okHttpClientBuilder = getOkHttpClient().newBuilder();
        okHttpClientBuilder.connectTimeout(connectTimeOut, TimeUnit.SECONDS);
        okHttpClient = okHttpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = getRetrofit().newBuilder();
        retrofitBuilder.client(okHttpClient);
        retrofit = retrofitBuilder.build();
    }

    /**
     * The value becomes the SSL client's connect timeout, in seconds.
     */
    public synchronized void setConnectTimeOutWithSSL(int writeTimeOut){
        OkHttpClient.Builder okHttpClientBuilder = getOkHttpClientWithSSL().newBuilder();
        okHttpClientBuilder.connectTimeout(writeTimeOut, TimeUnit.SECONDS);
        okHttpClientWithSSL = okHttpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = getRetrofitWithSSL().newBuilder();
        retrofitBuilder.client(okHttpClientWithSSL);
        retrofitWithSSL = retrofitBuilder.build();
    }

    /**
     * Only okHttpClient is replaced here. Retrofit keeps its earlier client until a later setter,
     * such as setReadTimeOut, rebuilds Retrofit around okHttpClient.
     */
    public synchronized void setConnectionPool(ConnectionPool connectionPool) {
        if (connectionPool == null) return;

        OkHttpClient.Builder okHttpClientBuilder = getOkHttpClient().newBuilder();
        okHttpClientBuilder.connectionPool(connectionPool);
        okHttpClient = okHttpClientBuilder.build();
    }

    public void setConnectionSpecS(List<ConnectionSpec> connectionSpecs) {
        // A null or empty list returns early and keeps the client's current specs.
        if (connectionSpecs == null || connectionSpecs.size() == 0) return;
        if (getRetrofit() == null || getOkHttpClient() == null) return;
        OkHttpClient.Builder okHttpClientBuilder = getOkHttpClient().newBuilder();
        okHttpClientBuilder.connectionSpecs(connectionSpecs);
        okHttpClient = okHttpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = getRetrofit().newBuilder();
        retrofitBuilder.client(okHttpClient);
        retrofit = retrofitBuilder.build();
    }

    public void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    /**
     * Only Retrofit changes: the executor delivers callbacks of Retrofit Call objects, and the
     * client stays as it is.
     */
    public void setExecutor(Executor executor) {
        Retrofit.Builder retrofitBuilder = getRetrofit().newBuilder();
        retrofitBuilder.callbackExecutor(executor);
        retrofit = retrofitBuilder.build();
    }

    public void setHostnameVerifier(HostnameVerifier verifier) {
        if (verifier == null) return;
        if (getRetrofit() == null || getOkHttpClient() == null) return;
        OkHttpClient.Builder okHttpClientBuilder = getOkHttpClient().newBuilder();
        okHttpClientBuilder.hostnameVerifier(verifier);
        okHttpClient = okHttpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = getRetrofit().newBuilder();
        retrofitBuilder.client(okHttpClient);
        retrofit = retrofitBuilder.build();
    }

    public void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    /**
     * Replaces the field only. A Retrofit that is already built keeps its old client, while one
     * built later by getRetrofit picks this one up.
     */
    public void setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
    }

    public void setOkHttpClientWithSSL(OkHttpClient client){
        okHttpClientWithSSL = client;
    }

    public void setParamParser(BiFunction<ApiParam, String, String> helper) {
        mParamParser = helper;
    }

    public synchronized void setReadTimeOut(int readTimeOut) {
        OkHttpClient.Builder okHttpClientBuilder = getOkHttpClient().newBuilder();
        okHttpClientBuilder.readTimeout(readTimeOut, TimeUnit.SECONDS);
        okHttpClient = okHttpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = getRetrofit().newBuilder();
        retrofitBuilder.client(okHttpClient);
        retrofit = retrofitBuilder.build();
    }

    public synchronized void setReadTimeOutWithSSL(int readTimeOut){
        OkHttpClient.Builder okHttpClientBuilder = getOkHttpClientWithSSL().newBuilder();
        okHttpClientBuilder.readTimeout(readTimeOut, TimeUnit.SECONDS);
        okHttpClientWithSSL = okHttpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = getRetrofitWithSSL().newBuilder();
        retrofitBuilder.client(okHttpClientWithSSL);
        retrofitWithSSL = retrofitBuilder.build();
    }

    /**
     * Setters copy this instance next but attach okHttpClient, not the client inside this
     * Retrofit.
     */
    public void setRetrofit(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public void setRetrofitWithSSL(Retrofit retrofitWithSSL){
        this.retrofitWithSSL = retrofitWithSSL;
    }

    public void setSSL(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
        // Affects only the plain pair. An SSL pair that has already been filled keeps its previous
        // socket factory.
        if (trustManager == null || sslSocketFactory == null) return;
        if (getRetrofit() == null || getOkHttpClient() == null) return;
        OkHttpClient.Builder okHttpClientBuilder = getOkHttpClient().newBuilder();
        okHttpClientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
        okHttpClient = okHttpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = getRetrofit().newBuilder();
        retrofitBuilder.client(okHttpClient);
        retrofit = retrofitBuilder.build();
    }

    public synchronized void setWriteTimeOut(int writeTimeOut) {
        OkHttpClient.Builder okHttpClientBuilder = getOkHttpClient().newBuilder();
        okHttpClientBuilder.writeTimeout(writeTimeOut, TimeUnit.SECONDS);
        okHttpClient = okHttpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = getRetrofit().newBuilder();
        retrofitBuilder.client(okHttpClient);
        retrofit = retrofitBuilder.build();
    }

    public synchronized void setWriteTimeOutWithSSL(int writeTimeOut){
        OkHttpClient.Builder okHttpClientBuilder = getOkHttpClientWithSSL().newBuilder();
        okHttpClientBuilder.writeTimeout(writeTimeOut, TimeUnit.SECONDS);
        okHttpClientWithSSL = okHttpClientBuilder.build();

        Retrofit.Builder retrofitBuilder = getRetrofitWithSSL().newBuilder();
        retrofitBuilder.client(okHttpClientWithSSL);
        retrofitWithSSL = retrofitBuilder.build();
    }

    /**
     * Stops the periodic host cache update.
     */
    public void stopTimer() {
        // Nulling the field makes repeated calls no-ops.
        if (mSubscriber != null) {
            mSubscriber.dispose();
            mSubscriber = null;
        }
    }

}
