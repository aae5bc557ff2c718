package com.ralsadex.ff.component.core.http.api;

import io.reactivex.observers.DisposableObserver;

/**
 * <pre>
 *     desc   : ApiObserver封装，应用中请根据需求重写对应的 onNext(T t)和 onError(Throwable t)方法
 * </pre>
 */
public abstract class ApiObserver<T> extends DisposableObserver<T> {

    /**
     * Empty, so subclasses only need to write onNext and onError.
     */
    @Override
    public void onComplete() {}
}
