/*
 * Tracks RxJava Disposables under a tag so that callers can drop or cancel one tag, or cancel all
 * of them.
 */
package com.ralsadex.tclloginsdk.retrofitlib.interfaces;

import io.reactivex.disposables.Disposable;

/**
 * 功能:RxAndroid取消Observer的管理接口
 */

public interface RxActionManager<T> {

    void add(T tag, Disposable disposable);

    void remove(T tag);

    void cancel(T tag);

    void cancelAll();
}
