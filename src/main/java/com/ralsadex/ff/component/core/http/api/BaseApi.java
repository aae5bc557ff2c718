package com.ralsadex.ff.component.core.http.api;

import com.ralsadex.ff.component.core.http.core.HttpCore;
import com.ralsadex.ff.component.core.http.core.utils.ApiCache;
import com.ralsadex.ff.component.core.http.core.utils.XmlUtils;
import com.ralsadex.ff.component.utils.common.GsonUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.io.InputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * <pre>
 *     desc   : Api抽象接口
 * </pre>
 */
public abstract class BaseApi<Response> {
    /**
     * Every instance registers itself in ApiCache. This runs before subclass field initializers,
     * so ApiCache receives the object before those fields are set.
     */
    public BaseApi() {
        initialize();
    }
    /**
     * 请求的域名.
     */
    private String host;

    private void initialize() {
        ApiCache.put(this);
    }

    public boolean observeOnMainThread() {
        return true;
    }

    /**
     * Returns null unless overridden, so a subclass overrides whichever of build or
     * buildObservable it uses.
     */
    public Flowable<Response> build() {
        return null;
    }

    public Observable<Response> buildObservable() {
        return null;
    }

    /***
     * 接口数据缓存配置
     * @return 返回true 进行缓存
     */
    public boolean useCache() {
        return false;
    }

    protected RequestBody getXmlBody() {
        return getXmlBody(XmlUtils.fromMap(getRequestMap()));
    }

    protected RequestBody getXmlBody(String s) {
        return RequestBody.create(MediaType.parse("application/xml; charset=utf-8"), s);
    }

    protected Retrofit getRetrofit() {
        return HttpCore.getInstance().getRetrofit();
    }

    protected  Retrofit getRetrofitWithSSL() {
        return HttpCore.getInstance().getRetrofitWithSSL();
    }

    protected RequestBody getJsonBody() {
        return getJsonBody(GsonUtils.toJson(getRequestMap()));
    }

    protected RequestBody getJsonBody(String s) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
    }

    /***
     * 根据Retrofit 入口创建 自定义请求配置接口 实体
     * @param clazz 接口的字节码
     * @param <T> 自动定义的类型
     * @return 实例对象
     */
    protected <T> T createApi(Class<T> clazz) {
        return this.getRetrofit().create(clazz);
    }

    /***
     * 创建HTTPS请求带的证书。
     * @param clazz 接口的字节码
     * @param certificates 证书输入流
     * @param <T> 自动定义的类型
     * @return 实例对象
     */
    protected <T> T createApiWithSSL(Class<T> clazz, InputStream... certificates) {
        // Certificates go to the shared HttpCore, and they are inserted before the SSL Retrofit is
        // fetched.
        HttpCore.getInstance().insertPeerCertificates(certificates);
        return this.getRetrofitWithSSL().create(clazz);
    }
    /***
     * 根据Retrofit 入口创建 自定义请求配置接口 实体
     * @param clazz 接口的字节码
     * @param interceptor 传给 Retrofit.Builder 的配置
     * @param <T> 自动定义的类型
     * @return 实例对象
     */
    protected <T> T createApi(Class<T> clazz, OkHttpClient interceptor) {
        // newBuilder copies the shared Retrofit configuration, so the interceptor applies only to
        // the API returned here.
        Retrofit.Builder builder = this.getRetrofit().newBuilder();
        builder.client(interceptor);
        Retrofit retrofit = builder.build();
        return retrofit.create(clazz);
    }

    /***
     *  设置域名
     * @param host 域名
     */
    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    /***
     * 获取请求的 完成 地址、
     * @param host 域名
     * @param url 请求接口地址
     * @return 地址
     */
    protected String getUrl(String host, String url) {
        // Plain concatenation with no slash handling: "api.host" plus "/v1/list" gives
        // "api.host/v1/list", and a null host yields "null/v1/list".
        return String.format("%s%s", host, url);
    }

    protected Map<String, Object> getRequestMap() {
        return ApiParseFactory.parseRequestMap(this);
    }
}
