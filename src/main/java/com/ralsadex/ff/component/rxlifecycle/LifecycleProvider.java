package com.ralsadex.ff.component.rxlifecycle;

import io.reactivex.Observable;

/**
 * The interface LifecycleProvider.
 */
public interface LifecycleProvider<E> {

    /**
     * The lifecycle method.
     *
     * @return the lifecycle
     */
    Observable<E> lifecycle();

    /**
     * Binds until the given lifecycle event.
     *
     * @param event the event to bind
     */
    <T> LifecycleTransformer<T> bindUntilEvent(E event);

    /**
     * Binds to the lifecycle.
     */
    <T> LifecycleTransformer<T> bindToLifecycle();
}
