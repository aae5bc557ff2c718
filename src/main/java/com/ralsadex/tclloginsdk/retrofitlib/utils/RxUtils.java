package com.ralsadex.tclloginsdk.retrofitlib.utils;

import io.reactivex.b;
import io.reactivex.k;
import io.reactivex.n;
import io.reactivex.o;
import io.reactivex.u.c.a;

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
    public static <T> o<T, T> applyTransform() {
        return new o<T, T>() {
            @Override
            public n<T> apply(k<T> upstream) {
                return upstream
                        .b(io.reactivex.a0.a.b())
                        .c(io.reactivex.a0.a.b())
                        .a(a.a());
            }
        };
    }

    public static void runOnIoThread(final Runnable runnable) {
        io.reactivex.a.a(new io.reactivex.v.a() {
            @Override
            public void run() throws Exception {
                runnable.run();
            }
        }).a(io.reactivex.a0.a.b()).a();
    }

    public static void runOnUiThread(final Runnable runnable) {
        io.reactivex.a.a(new io.reactivex.v.a() {
            @Override
            public void run() throws Exception {
                runnable.run();
            }
        }).a(a.a()).a();
    }

    /**
     * Differs from runOnIoThread only in subscribing with an observer.
     */
    public static void runOnIoThreadSafe(final Runnable runnable) {
        io.reactivex.a.a(new io.reactivex.v.a() {
            @Override
            public void run() throws Exception {
                runnable.run();
            }
        }).a(io.reactivex.a0.a.b()).a(new b() {
            @Override
            public void onSubscribe(io.reactivex.disposables.b d) {

            }

            // An exception thrown by runnable ends here and is only printed, never rethrown to the
            // caller.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
