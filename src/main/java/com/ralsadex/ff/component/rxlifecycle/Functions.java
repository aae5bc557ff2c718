/*
 * Holds a shared function for RxJava lifecycle binding that maps any event to a failed
 * Completable; the private constructor keeps the class from being instantiated.
 */
package com.ralsadex.ff.component.rxlifecycle;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

import java.util.concurrent.CancellationException;

/**
 * The Functions.
 */
final class Functions {

    /**
     * Turns a lifecycle event into a Completable that fails with a CancellationException, so the
     * bound Completable ends when the event arrives.
     */
    static final Function<Object, Completable> CANCEL_COMPLETABLE =
            ignore -> Completable.error(new CancellationException());

    private Functions() {
    }
}
