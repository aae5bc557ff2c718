/*
 * Sends the SDK's HTTP requests through a RetrofitClient made from one shared builder, and keeps
 * RxJava Disposables by tag so that requests can be cancelled. The public request methods map an
 * HttpMethod to a private helper. Each helper calls initInterceptor on the builder, turns logging
 * on, adds the JSON, error, encryption and anti-replay interceptors, builds the client and runs
 * the call, which reports to the HttpRespondResult. The builder is created lazily and kept across
 * calls. If dispatch throws, the builder is set to null, so the next call gets a new one.
 */
package com.ralsadex.tclloginsdk.retrofitlib;

import android.annotation.TargetApi;
import android.os.Build;

import com.ralsadex.tclloginsdk.TclAccountSdk;
import com.ralsadex.tclloginsdk.retrofitlib.http.RetrofitClient;
import com.ralsadex.tclloginsdk.retrofitlib.http.base.HttpMethod;
import com.ralsadex.tclloginsdk.retrofitlib.http.base.RequestEntity;
import com.ralsadex.tclloginsdk.retrofitlib.http.factory.AgainstReplayInterceptor;
import com.ralsadex.tclloginsdk.retrofitlib.http.factory.CacheFactory;
import com.ralsadex.tclloginsdk.retrofitlib.http.factory.EncryptInterceptor2;
import com.ralsadex.tclloginsdk.retrofitlib.http.factory.RequestErrorFactory;
import com.ralsadex.tclloginsdk.retrofitlib.http.factory.RequestJsonFactory;
import com.ralsadex.tclloginsdk.retrofitlib.http.factory.UploadFileFactory;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.HttpRespondResult;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.RxActionManager;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.UploadProgress;
import com.ralsadex.tclloginsdk.retrofitlib.upload.FileUploadEntity;
import com.ralsadex.tclloginsdk.retrofitlib.upload.UploadHelper;
import com.ralsadex.tclloginsdk.tools.TclLogUtil;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Because RxActionManager is typed with Object, any object can serve as a cancellation tag; the
 * HashMap matches tags by equals and hashCode.
 */
public class HttpManager implements RxActionManager<Object> {
    private static final String TAG = "HttpManager";
    private RetrofitClient.Builder builder;
    /**
     * Created eagerly when the class loads. No constructor is declared, so other instances can
     * still be made, each with its own builder and tag map, while useCache stays shared because it
     * is static.
     */
    private static HttpManager sInstance = new HttpManager();
    private static boolean useCache = false;

    /**
     * Maps each caller tag to the Disposable of its request. getMaps hands out this same map, so
     * changes made outside this class affect cancel and cancelAll.
     */
    private Map<Object, Disposable> maps = new HashMap<>();

    private RetrofitClient.Builder getBuilder() {
        // The error paths of both request overloads and requestWithHeader null the builder so that
        // it is recreated here.
        if (builder == null) {
            builder = new RetrofitClient.Builder();
        }
        // While useCache is true, each call adds another CacheFactory to the same reused builder,
        // not only the first call.
        if (useCache)
            builder.addCacheFactory(CacheFactory.create());
        return builder;
    }

    public static HttpManager getInstance() {
        return sInstance;
    }

    private void toGet(RequestEntity requestEntity, final HttpRespondResult result, boolean isEncrypt) {
        // This is the chain every async helper shares: initInterceptor, logging on, then
        // interceptors added in the order JSON, error (which holds the result callback),
        // encryption with the caller's flag, and anti-replay.
        getBuilder()
                .initInterceptor()
                .isLog(true)
                .addInterceptor(new RequestJsonFactory())
                .addInterceptor(new RequestErrorFactory(result))
                .addInterceptor(new EncryptInterceptor2(isEncrypt))
                .addInterceptor(new AgainstReplayInterceptor())
                .build()
                .toGet(requestEntity, result);
    }

    private void toGetWithHeader(RequestEntity requestEntity, HashMap<String, String> headerMap, final HttpRespondResult result, boolean isEncrypt) {
        // Same chain as toGet, with the caller's headers added to the builder before the
        // interceptors.
        getBuilder()
                .initInterceptor()
                .isLog(true)
                .addHeader(headerMap)
                .addInterceptor(new RequestJsonFactory())
                .addInterceptor(new RequestErrorFactory(result))
                .addInterceptor(new EncryptInterceptor2(isEncrypt))
                .addInterceptor(new AgainstReplayInterceptor())
                .build()
                .toGet(requestEntity, result);
    }

    private void toPost(RequestEntity requestEntity, final HttpRespondResult result, boolean isEncrypt) {
        getBuilder()
                .initInterceptor()
                .isLog(true)
                .addInterceptor(new RequestJsonFactory())
                .addInterceptor(new RequestErrorFactory(result))
                .addInterceptor(new EncryptInterceptor2(isEncrypt))
                .addInterceptor(new AgainstReplayInterceptor())
                .build()
                .toPost(requestEntity, result);
    }

    private void toPostUrl(RequestEntity requestEntity, final HttpRespondResult result, boolean isEncrypt) {
        // Only this POSTURL path adds the outer interceptor from TclAccountSdk ahead of the
        // others; toPostUrlWithHeader does not add it.
        getBuilder()
                .initInterceptor()
                .isLog(true)
                .addInterceptor(TclAccountSdk.getInstance().getOutInterceptor())
                .addInterceptor(new RequestJsonFactory())
                .addInterceptor(new RequestErrorFactory(result))
                .addInterceptor(new EncryptInterceptor2(isEncrypt))
                .addInterceptor(new AgainstReplayInterceptor())
                .build()
                .toPostUrl(requestEntity, result);
    }

    private void toPostUrlWithHeader(RequestEntity requestEntity, HashMap<String, String> headerMap, final HttpRespondResult result, boolean isEncrypt) {
        // Header variant of POSTURL, built without the outer interceptor that toPostUrl adds.
        getBuilder()
                .initInterceptor()
                .isLog(true)
                .addHeader(headerMap)
                .addInterceptor(new RequestJsonFactory())
                .addInterceptor(new RequestErrorFactory(result))
                .addInterceptor(new EncryptInterceptor2(isEncrypt))
                .addInterceptor(new AgainstReplayInterceptor())
                .build()
                .toPostUrl(requestEntity, result);
    }

    private void toPostWithHeader(RequestEntity requestEntity, HashMap<String, String> headerMap, final HttpRespondResult result, boolean isEncrypt) {
        getBuilder()
                .initInterceptor()
                .isLog(true)
                .addHeader(headerMap)
                .addInterceptor(new RequestJsonFactory())
                .addInterceptor(new RequestErrorFactory(result))
                .addInterceptor(new EncryptInterceptor2(isEncrypt))
                .addInterceptor(new AgainstReplayInterceptor())
                .build()
                .toPost(requestEntity, result);
    }

    private void toPut(RequestEntity requestEntity, final HttpRespondResult result, boolean isEncrypt) {
        // PUT has no header variant, so requestWithHeader cannot reach it.
        getBuilder()
                .initInterceptor()
                .isLog(true)
                .addInterceptor(new RequestJsonFactory())
                .addInterceptor(new RequestErrorFactory(result))
                .addInterceptor(new EncryptInterceptor2(isEncrypt))
                .addInterceptor(new AgainstReplayInterceptor())
                .build()
                .toPut(requestEntity, result);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void add(Object tag, Disposable disposable) {
        // A Disposable already stored under the same tag is replaced without being disposed.
        maps.put(tag, disposable);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void cancel(Object tag) {
        if (maps.isEmpty()) {
            return;
        }
        // A tag that was never added, or was already removed, yields null, and the method returns
        // without doing anything.
        Disposable disposable = maps.get(tag);
        if (disposable == null) {
            return;
        }
        // Only a live Disposable is disposed and dropped. One that is already disposed stays in
        // the map until remove or removeAll clears it.
        if (!disposable.isDisposed()) {
            disposable.dispose();
            maps.remove(tag);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void cancelAll() {
        // Any Exception thrown while cancelling is printed and swallowed. This also ends the loop,
        // so tags after the failing one are not cancelled.
        try {
        if (maps.isEmpty()) {
            return;
        }
        // iterate over a copy, cancel() removes entries from maps
        final Iterator<Object> iterator = new ArrayList<>(maps.keySet()).iterator();
        while (iterator.hasNext()) {
            final Object tag = iterator.next();
            cancel(tag);
        }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * sync request
     *
     * @param requestEntity request info
     * @return response result
     */
    public ResponseBody execPost(RequestEntity requestEntity) throws IOException {
        // Returns the body directly instead of going through a callback. Only the JSON interceptor
        // is added, with no error, encryption or anti-replay interceptor. An IOException goes to
        // the caller, and the builder is not reset on failure.
        return getBuilder()
                .initInterceptor()
                .isLog(true)
                .addInterceptor(new RequestJsonFactory())
                .build()
                .toPostSync(requestEntity);
    }

    public Map<Object, Disposable> getMaps() {
        // Returns the live map, not a copy.
        return maps;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void remove(Object tag) {
        // Drops the tag without disposing its request; cancel is the method that stops the
        // request.
        if (!maps.isEmpty()) {
            maps.remove(tag);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void removeAll() {
        if (!maps.isEmpty()) {
            // Clears every tag without disposing any request.
            maps.clear();
        }
    }

    /**
     * common requestType
     */
    public void request(HttpMethod httpMethod, RequestEntity requestEntity, HttpRespondResult callBack) {
        // This log line runs before the try, so a null requestEntity throws to the caller instead
        // of reaching the catch below.
        TclLogUtil.logD(TAG,"request >> "+ requestEntity.toString());
        try {
            // Methods are matched by their toString value. GET, POST, POSTURL and PUT each go to
            // their helper with encryption forced off. A null httpMethod throws inside the try and
            // is caught.
            if (httpMethod.toString().equals(HttpMethod.GET.toString())) {
                toGet(requestEntity, callBack, false);
            } else if (httpMethod.toString().equals(HttpMethod.POST.toString())) {
                toPost(requestEntity, callBack, false);
            } else if (httpMethod.toString().equals(HttpMethod.POSTURL.toString())) {
                toPostUrl(requestEntity, callBack, false);
            } else if (httpMethod.toString().equals(HttpMethod.PUT.toString())) {
                toPut(requestEntity, callBack, false);
            } else {
                // Any other method is only logged; the callback is never invoked, so a caller
                // waiting on it gets no answer.
                TclLogUtil.logI(TAG,"Type unknown");
            }
        } catch (Exception e) {
            e.printStackTrace();
            TclLogUtil.logE(TAG,"request----> " + e.getLocalizedMessage());
            // With the builder set to null, the next getBuilder call creates a fresh one, so state
            // left on it by the failed call is not reused.
            builder = null;
        }
    }

    /**
     * common requestType with header
     */
    public void requestWithHeader(HttpMethod httpMethod, RequestEntity requestEntity, HashMap<String, String> maps, HttpRespondResult callBack) {
        // Inside this method, maps refers to the header parameter, which hides the Disposable
        // field of the same name.
        try {
            // Covers GET, POST and POSTURL with encryption off. PUT falls into the unknown branch
            // because no header PUT helper exists.
            if (httpMethod.toString().equals(HttpMethod.GET.toString())) {
                toGetWithHeader(requestEntity, maps, callBack, false);
            } else if (httpMethod.toString().equals(HttpMethod.POST.toString())) {
                toPostWithHeader(requestEntity, maps, callBack, false);
            } else if (httpMethod.toString().equals(HttpMethod.POSTURL.toString())) {
                toPostUrlWithHeader(requestEntity, maps, callBack, false);
            } else {
                TclLogUtil.logI(TAG,"Type unknown");
            }
        } catch (Exception e) {
            // Unlike request, this path does not log the request first or print the stack trace,
            // but it resets the builder in the same way.
            TclLogUtil.logE(TAG,"request header----> " + e.getLocalizedMessage());
            builder = null;
        }
    }

    public void setUseCache(boolean useCache) {
        // Read on every later getBuilder call, which adds a CacheFactory whenever the value is
        // true.
        HttpManager.useCache = useCache;
    }

    /**
     * upload files
     */
    public UploadHelper upload(FileUploadEntity uploadEntity, UploadProgress uploadProgress) {
        // Uploads use their own setup: logging off, the upload file factory instead of the request
        // interceptors, and the UploadHelper returned. There is no try here, so exceptions reach
        // the caller.
        return getBuilder()
                .initInterceptor()
                .isLog(false)
                .addUploadFileFactory(UploadFileFactory.create())
                .build()
                .upLoadFiles(uploadEntity, uploadProgress);
    }
    /**
     * common requestType
     */
    public void request(HttpMethod httpMethod, RequestEntity requestEntity, HttpRespondResult callBack,boolean useEncrypt) {
        // Same dispatch as the three-argument request, except that the caller's useEncrypt flag
        // reaches EncryptInterceptor2 for every method, PUT included.
        TclLogUtil.logD(TAG,"request encrypt >> "+useEncrypt + "  content>> "+ requestEntity.toString());
        try {
            if (httpMethod.toString().equals(HttpMethod.GET.toString())) {
                toGet(requestEntity, callBack, useEncrypt);
            } else if (httpMethod.toString().equals(HttpMethod.POST.toString())) {
                toPost(requestEntity, callBack, useEncrypt);
            } else if (httpMethod.toString().equals(HttpMethod.POSTURL.toString())) {
                toPostUrl(requestEntity, callBack, useEncrypt);
            } else if (httpMethod.toString().equals(HttpMethod.PUT.toString())) {
                toPut(requestEntity, callBack,useEncrypt);
            } else {
                TclLogUtil.logI(TAG,"Type unknown");
            }
        } catch (Exception e) {
            e.printStackTrace();
            TclLogUtil.logE(TAG,"request----> " + e.getLocalizedMessage());
            // The builder is reset here just as in the other request overload.
            builder = null;
        }
    }

}
