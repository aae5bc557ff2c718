/*
 * Wraps RxJava streams and Retrofit calls for network requests. The of helpers subscribe upstream
 * on the CallUtils scheduler, deliver on the Android main thread, and pass errors to
 * ApiErrorConsumer. The execute methods replace a null observer or subscriber with a no-op one,
 * let CallUtils build the stream, subscribe, and return that observer as the Disposable used to
 * cancel. executeWithLifecycle inserts a LifecycleTransformer before subscribing and falls back to
 * execute when it is null.
 */
package com.ralsadex.ff.component.core.http.api;

import com.ralsadex.ff.component.core.http.core.utils.CallUtils;
import com.ralsadex.ff.component.rxlifecycle.LifecycleTransformer;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

import retrofit2.Call;

/**
 * <pre>
 *     desc   : 网络请求执行器
 * </pre>
 */
public class ApiExecutor {
    private static final String TAG = "ApiExecutor";

    /**
     * doOnError comes after observeOn, so the shared error consumer runs on the main thread before
     * the subscriber's onError.
     */
    public static <T> Observable<T> of(Observable<T> observable) {
        return observable
                .subscribeOn(CallUtils.createScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(ApiErrorConsumer.sErrorConsumer);
    }

    public static <T> Flowable<T> of(Flowable<T> flowable) {
        return flowable
                .subscribeOn(CallUtils.createScheduler())
                .observeOn((AndroidSchedulers.mainThread()))
                .doOnError((ApiErrorConsumer.sErrorConsumer));
    }

    /**
     * The substitute ignores items and errors; because onError is implemented, an error ends the
     * request quietly rather than reaching RxJava's global error handler.
     */
    private static <T> ApiObserver<T> checkObserver(ApiObserver<T> observer) {
        if (observer == null) {
            observer = new ApiObserver<T>() {
                @Override
                public void onError(Throwable t) {

                }
                @Override
                public void onNext(T t) {

                }
            };
        }
        return observer;
    }

    private static <T> ApiSubscriber<T> checkSubscriber(ApiSubscriber<T> subscriber) {
        if (subscriber == null) {
            subscriber = new ApiSubscriber<T>() {
                @Override
                public void onError(Throwable t) {
                }

                @Override
                public void onNext(T t) {
                }
            };
        }

        return subscriber;
    }
    /**
     * 执行网络请求.
     *
     * @param observable Observable对象
     * @param observer ApiObserver观察者
     * @return 返回值
     */

    public static <T> Disposable execute(Observable<T> observable, ApiObserver<T> observer) {
        // CallUtils gets the observer as well as the stream. subscribeWith returns that same
        // observer, and since ApiObserver extends DisposableObserver, the cast to Disposable
        // holds.
        final ApiObserver<T> safetyObserver = checkObserver(observer);
        CallUtils.createObservable(observable, safetyObserver)
                .subscribeWith(safetyObserver);
        return (Disposable) safetyObserver;
    }

    /**
     * 执行网络请求.
     *
     * @param observable Observable对象
     * @param observer ApiObserver观察者
     * @param transformer 绑定组件生命周期的转换器。
     */
    public static <T> void executeWithLifecycle(Observable<T> observable, ApiObserver<T> observer,
                                                LifecycleTransformer<T> transformer) {
        // With no transformer there is nothing to bind, so the plain execute runs and its
        // Disposable is dropped.
        if (transformer != null) {
            final ApiObserver<T> safetyObserver = checkObserver(observer);
            // The transformer wraps the stream CallUtils built; subscribe is used since this
            // method returns nothing.
            CallUtils.createObservable(observable, safetyObserver)
                .compose(transformer)
                .subscribe(safetyObserver);
        } else {
            execute(observable, observer);
        }
    }
    /**
     * 执行网络请求.
     *
     * @param flowable Flowable对象
     * @param subscriber ApiSubscriber订阅者
     * @return 返回值
     */
    public static <T> Disposable execute(Flowable<T> flowable, ApiSubscriber<T> subscriber) {
        // ApiSubscriber extends DisposableSubscriber, so the returned cast holds for the same
        // reason as with observers.
        final  ApiSubscriber<T> safetySubscriber = checkSubscriber(subscriber);
        CallUtils.createFlowable(flowable, safetySubscriber)
                .subscribeWith(safetySubscriber);
        return (Disposable) safetySubscriber;
    }

    /**
     * 执行网络请求.
     *
     * @param flowable Flowable对象
     * @param subscriber ApiSubscriber订阅者
     * @param transformer 绑定组件生命周期的转换器。
     */
    public static <T> void executeWithLifecycle(Flowable<T> flowable, ApiSubscriber<T> subscriber,
                                                LifecycleTransformer<T> transformer) {
        if (transformer != null) {
            final ApiSubscriber<T> safetySubscriber = checkSubscriber(subscriber);
            CallUtils.createFlowable(flowable, safetySubscriber)
                .compose(transformer)
                .subscribe(safetySubscriber);
        } else {
            execute(flowable, subscriber);
        }
    }

    /**
     *  执行网络请求.
     * @param call Retrofit 封装的 调用接口。
     * @param observer ApiObserver 网络请求的监听接口。
     * @param clazz 接口的返回类型。
     * @return Disposable 返回值。
     */
    public static <T> Disposable execute(Call<T> call, ApiObserver<T> observer, Type clazz) {
        // The response type clazz goes to CallUtils along with the Call; the null-observer
        // substitution still applies.
        final ApiObserver<T> safetyObserver = checkObserver(observer);
        CallUtils.createCall(call, clazz)
                .subscribeWith(safetyObserver);
        return (Disposable) safetyObserver;
    }


    /**
     *  执行网络请求.
     * @param call Retrofit 封装的 调用接口。
     * @param observer ApiObserver 网络请求的监听接口。
     * @param clazz 接口的返回类型。
     * @param transformer 绑定组件生命周期的转换器。
     */
    public static <T> void executeWithLifecycle(Call<T> call, ApiObserver<T> observer, Type clazz,
                                                LifecycleTransformer<T> transformer) {
        // Same fallback rule as the other lifecycle variants: a null transformer means a plain
        // execute.
        if (transformer != null) {
            final ApiObserver<T> safetyObserver = checkObserver(observer);
            CallUtils.createCall(call, clazz)
                    .compose(transformer).subscribe(safetyObserver);
        } else {
            execute(call, observer, clazz);
        }
    }
}
