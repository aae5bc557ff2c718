/*
 * Wraps Retrofit calls and RxJava streams so they subscribe on a chosen scheduler and deliver
 * results on the right thread. When the most recently registered BaseApi asks for caching, the
 * stream replays a disk result before the network result. Each create method reads
 * ApiCache.latest() once, so the matching BaseApi must be registered with ApiCache.put before the
 * stream is built. createScheduler picks the subscribe thread from Retrofit's callback executor.
 * The find helpers use reflection to recover the underlying Call and the element type that the
 * disk observable needs.
 */
package com.ralsadex.ff.component.core.http.core.utils;

import android.os.Handler;
import android.os.Looper;

import com.ralsadex.ff.component.core.http.api.ApiErrorConsumer;
import com.ralsadex.ff.component.core.http.api.ApiObserver;
import com.ralsadex.ff.component.core.http.api.ApiSubscriber;
import com.ralsadex.ff.component.core.http.api.BaseApi;
import com.ralsadex.ff.component.core.http.core.HttpCore;
import com.ralsadex.ff.component.core.http.core.localserver.observable.ObservableFactory;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;

public class CallUtils
{
    /**
     * 由Call创建Observable
     * @param call call
     * @param type 数据类型
     * @param <T> type
     * @return 根据不同情况，Observable将会与disk Observable合并
     *         或者observeOnMainThread为false时，不进行线程切换
     */
    public static <T> Observable<T> createCall(Call<T> call, Type type)
    {
        // This is the plain network source, which is replaced below by disk-then-network when
        // caching is on. concat subscribes to the network observable only after the disk one
        // completes, so a cached value reaches the observer first.
        Observable<T> source = ObservableFactory.networkObservable(call);
        BaseApi<?> latest = ApiCache.latest();
        if (latest != null && latest.useCache()) {
            source = Observable.concat(
                ObservableFactory.createDiskObservable(call, type),
                ObservableFactory.createNetWorkObservable(call)
            );
        }

        // Results are delivered on the main thread unless a registered BaseApi opts out. When no
        // BaseApi is registered, the main thread is also used.
        Observable<T> api = latest != null && !latest.observeOnMainThread() ? source : source.observeOn(AndroidSchedulers.mainThread());
        // doOnError hands errors to the shared consumer without swallowing them, so the subscriber
        // still receives onError.
        return api.subscribeOn(createScheduler())
                .doOnError(ApiErrorConsumer.sErrorConsumer);
    }

    /**
     * 根据不同情况，Flowable将会与disk Flowable合并
     */
    public static <T> Flowable<T> createFlowable(Flowable<T> flowable, ApiSubscriber<T> subscriber)
    {
        BaseApi<?> latest = ApiCache.latest();
        Flowable<T> source = flowable;
        if (latest != null && latest.useCache()) {
            // Either lookup can yield null, for a non-parameterised subscriber class or a Flowable
            // whose internal fields differ. In that case the given flowable is kept unchanged,
            // with no disk step.
            Type type = findSubscriberType(subscriber);
            Call<T> call = findFlowableCall(flowable);
            if (type != null && call != null) {
                // BUFFER keeps every converted item, because the Observable sources bring no
                // backpressure of their own.
                source = Flowable.concat(
                    ObservableFactory.createDiskObservable(call, type).toFlowable(BackpressureStrategy.BUFFER),
                    ObservableFactory.createNetWorkObservable(call).toFlowable(BackpressureStrategy.BUFFER)
                );
            }
        }

        Flowable<T> api = latest != null && !latest.observeOnMainThread() ? source : source.observeOn(AndroidSchedulers.mainThread());
        return api.subscribeOn(createScheduler())
                .doOnError(ApiErrorConsumer.sErrorConsumer);
    }

    /**
     * 根据不同情况，Observable将会与disk Observable合并
     */
    public static <T> Observable<T> createObservable(Observable<T> observable, ApiObserver<T> observer)
    {
        BaseApi<?> latest = ApiCache.latest();
        Observable<T> source = observable;
        if (latest != null && latest.useCache()) {
            Type type = findObserverType(observer);
            Call<T> call = findObservableCall(observable);
            // This uses the same fallback as createFlowable: without both a type and a Call, the
            // given observable is used as is.
            if (type != null && call != null) {
                source = Observable.concat(
                    ObservableFactory.createDiskObservable(call, type),
                    ObservableFactory.createNetWorkObservable(call)
                );
            }
        }

        Observable<T> api = latest != null && !latest.observeOnMainThread() ? source : source.observeOn(AndroidSchedulers.mainThread());
        return api.subscribeOn(createScheduler())
                .doOnError(ApiErrorConsumer.sErrorConsumer);
    }

    public static Scheduler createScheduler()
    {
        // This is the callback executor configured on the shared Retrofit instance. It may be
        // null, and it may be a type other than Retrofit's Android main-thread executor.
        Executor executor = HttpCore.getInstance().getRetrofit().callbackExecutor();

        boolean custom = false;
        try {
            //反射retrofit内部Executor类中的Handler
            Field field = Class.forName("retrofit2.Platform$Android$MainThreadExecutor").getDeclaredField("handler");
            field.setAccessible(true);
            Handler handler = (Handler) field.get(executor);
            // If the executor is not that class or is null, the reflective get throws and custom
            // stays false. So only a main-thread-executor whose Handler runs on a non-main looper
            // counts as custom; every other case uses Schedulers.io().
            custom = handler.getLooper() != Looper.getMainLooper();
        } catch (Exception ignore) {}

        //当且仅当1.有自定义Executor，2.自定义Executor在非主线程时，Schedulers的线程模型才使用Executor
        return custom && executor != null
                ? Schedulers.from(executor)
                : Schedulers.io();
    }

    /**
     * 找到Flowable里的OriginalCall
     * @param flowable api flowable
     * @param <T>      类型
     * @return OriginalCall
     */
    private static <T> Call<T> findFlowableCall(Flowable<T> flowable)
    {
        // Stays null when any field in the chain is missing or a link is null. The failure is
        // printed, and createFlowable then falls back to the plain stream.
        Call<T> call = null;

        try {
            //找到Flowable父类里的source对象
            Field field0 = flowable.getClass().getSuperclass().getDeclaredField("source");
            field0.setAccessible(true);
            Object Source = field0.get(flowable);

            //找到source的upstream
            Field field1 = Source.getClass().getDeclaredField("upstream");
            field1.setAccessible(true);
            Object upstream = field1.get(Source);

            //找到upstream的upstream，再取其originalCall
            Field field2 = upstream.getClass().getDeclaredField("upstream");
            field2.setAccessible(true);
            Object itpfl = field2.get(upstream);

            // Four hops are assumed: the source field on the flowable's superclass, two upstream
            // fields, then originalCall. Any other operator chain ends the walk with an exception.
            Field field3 = itpfl.getClass().getDeclaredField("originalCall");
            field3.setAccessible(true);
            call = (Call) field3.get(itpfl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return call;
    }

    /**
     * 找到Observable里的OriginalCall
     * @param observable api observable
     * @param <T>        类型
     * @return OriginalCall
     */
    private static <T> Call<T> findObservableCall(Observable<T> observable)
    {
        // Only two hops are assumed here: the observable's own upstream field, then that object's
        // originalCall. The result is null on any mismatch.
        Call<T> call = null;

        try {
            //找到Observable里的upstream对象
            Field field0 = observable.getClass().getDeclaredField("upstream");
            field0.setAccessible(true);
            Object upstream = field0.get(observable);

            //找到upstream的originalCall
            Field field = upstream.getClass().getDeclaredField("originalCall");
            field.setAccessible(true);
            call = (Call) field.get(upstream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return call;
    }

    private static <T> Type findObserverType(ApiObserver<T> observer)
    {
        // Reads the first type argument of the concrete class's generic superclass. For example, a
        // class declared as extending a base parameterised with User yields User. If the direct
        // superclass is not parameterised, the result is null and caching is skipped.
        Type superclass = observer.getClass().getGenericSuperclass();

        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }

        return null;
    }


    private static <T> Type findSubscriberType(ApiSubscriber<T> subscriber)
    {
        // This is the same lookup as findObserverType, used by createFlowable for subscribers.
        Type superclass = subscriber.getClass().getGenericSuperclass();

        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }

        return null;
    }
}
