package com.ralsadex.ff.component.core.http.api;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * <pre>
 *     desc   : ApiSubscriber封装，应用中请根据需求重写对应的 onNext(T t)和 onError(Throwable t)方法
 * </pre>
 */
public abstract class ApiSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onComplete() {}


}
