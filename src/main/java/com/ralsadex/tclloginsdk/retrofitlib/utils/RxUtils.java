/*
 * Wraps RxJava scheduling so callers can move work between the IO scheduler and the Android main
 * thread. applyTransform is composed onto an Observable chain, while the three run methods wrap a
 * Runnable in a Completable and subscribe to it at once as fire-and-forget. They differ in thread
 * and in where an exception ends up.
 */
package com.ralsadex.tclloginsdk.retrofitlib.utils;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/**
 * <p>RxJava工具类</p>
 */
public class RxUtils {

    /**
     * Observable转换器，统一线程处理
     *
     * <p>使用场景：
     * 一般在进行网络请求时，需要在子线程进行请求，在主线程回调更新UI，我们需要对事件进行线程调度
     * 示例：
     * Service.getApi()
     * .compose(RxUtils.<T>applyTransform())
     * .subscribe(Subscriber)
     * 这样就可以不需要对每个 Observable 进行重复的线程处理了
     *
     * @param <T> 指定的泛型类型
     * @return Observable
     */
    public static <T> ObservableTransformer<T, T> applyTransform() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Subscription and disposal run on the IO scheduler, and every downstream event is
                // delivered on the main thread.
                return upstream
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static void runOnIoThread(final Runnable runnable) {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                // No error consumer is given, so an exception from runnable is routed to
                // RxJavaPlugins.onError.
                runnable.run();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Posts to the main thread, so the runnable runs later even when this is called from the main
     * thread; errors also go to RxJavaPlugins.onError.
     */
    public static void runOnUiThread(final Runnable runnable) {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                runnable.run();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    public static void runOnIoThreadSafe(final Runnable runnable) {
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                runnable.run();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are only printed here, so they do not reach the global RxJava error
                // handler.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
