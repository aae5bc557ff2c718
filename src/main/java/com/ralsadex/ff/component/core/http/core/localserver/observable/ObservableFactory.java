/*
 * Builds RxJava Observables that run a retrofit Call, optionally reading from or writing to the
 * CacheUtils disk cache. The disk observable emits the cached body parsed with Gson, the
 * network-with-cache observable refreshes the cache and emits only when nothing was cached, and
 * networkObservable executes the call with no caching. All work runs synchronously inside
 * subscribe, on whatever scheduler the subscriber uses.
 */
package com.ralsadex.ff.component.core.http.core.localserver.observable;

import com.ralsadex.ff.component.core.http.core.localserver.cache.CacheUtils;
import com.ralsadex.ff.component.utils.common.GsonUtils;
import com.ralsadex.ff.component.utils.common.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.Response;

public class ObservableFactory {
    private final static String TAG = ObservableFactory.class.getSimpleName();

    public static <T> Observable<T> createDiskObservable(final Call<T> call, Type type) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                {
                    LogUtils.d(TAG, "observableDiskCache");
                    String s = CacheUtils.readJsonStrFromFile(call.request());
                    if (s != null) {
                        // Emits at most one item, and the unchecked cast relies on type describing
                        // T; on a miss the Observable just completes.
                        emitter.onNext((T) GsonUtils.fromJson(s, type));
                    }
                }
                emitter.onComplete();
            }
        });
    }

    public static <T> Observable<T> createNetWorkObservable(final Call<T> call) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                LogUtils.d(TAG, "observableNetWork");
                boolean diskCache = CacheUtils.readJsonStrFromFile(call.request()) != null;
                Response<T> response;
                // With a cached copy, network errors are swallowed and the result only refreshes
                // the disk entry; without one, an exception from execute reaches onError through
                // Observable.create.
                if (diskCache) {
                    response = requestQuietly(call);
                } else {
                    response = call.execute();
                }
                if (response != null && response.code() == 200) {
                    CacheUtils.writeJsonStrToFile(response);
                    T body = response.body();
                    // Example: if the URL is already cached, a 200 body is written to disk but not
                    // emitted, and the Observable completes empty.
                    if (body != null && !diskCache) {
                        emitter.onNext(response.body());
                    }
                }
                emitter.onComplete();
            }
        });
    }

    public static <T> Observable<T> networkObservable(final Call<T> call) {
        return Observable.create((ObservableOnSubscribe<T>) emitter -> {
            T next = call.execute().body();
            if (next != null) {
                emitter.onNext(next);
            } else {
                // A null body, as retrofit gives for non-2xx responses, becomes an error.
                emitter.onError(new NullPointerException("body is null"));
            }
            emitter.onComplete();
        });
    }

    public static <T> Response<T> requestQuietly(Call<T> call) {
        try {
            return call.execute();
        } catch (Exception ignore) {
            LogUtils.w(TAG, "ignore exception:" + ignore.getMessage());
            // Null stands for any failure, so callers must check it before reading the response.
            return null;
        }
    }
}
