/*
 * Cuts off any RxJava stream type once a lifecycle observable emits. Each apply overload adapts
 * the stored observable to the upstream's type and stops the upstream at its first signal.
 * Equality and hashing follow the stored observable, so transformers built on the same observable
 * compare equal.
 */
package com.ralsadex.ff.component.rxlifecycle;

import com.ralsadex.ff.component.rxlifecycle.internal.Preconditions;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import org.reactivestreams.Publisher;

/**
 * The LifecycleTransformer.
 */
public final class LifecycleTransformer<T> implements ObservableTransformer, FlowableTransformer {

    final Observable<?> observable;

    LifecycleTransformer(Observable<?> observable) {
        Preconditions.checkNotNull(observable, "observable == null");
        this.observable = observable;
    }

    @Override
    public ObservableSource apply(Observable upstream) {
        // Completes the upstream as soon as the observable emits any item; the item's value is
        // ignored.
        return upstream.takeUntil(observable);
    }

    @Override
    public Publisher apply(Flowable upstream) {
        // Only the first item matters, so LATEST avoids buffering.
        return upstream.takeUntil(observable.toFlowable(BackpressureStrategy.LATEST));
    }

    public SingleSource apply(Single upstream) {
        // A Single can't complete empty, so it terminates with a CancellationException if the
        // observable emits first.
        return upstream.takeUntil(observable.firstOrError());
    }

    public MaybeSource apply(Maybe upstream) {
        return upstream.takeUntil(observable.firstElement());
    }

    public CompletableSource apply(Completable upstream) {
        // Whichever of the two terminates first decides the result; the other is disposed.
        return Completable
                .ambArray(upstream, observable.flatMapCompletable(Functions.CANCEL_COMPLETABLE));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LifecycleTransformer convert = (LifecycleTransformer) obj;
        return observable.equals(convert.observable);
    }

    @Override
    public int hashCode() {
        return observable.hashCode();
    }

    @Override
    public String toString() {
        return "LifecycleTransformer{"
                + "observable=" + observable
                + '}';
    }
}
