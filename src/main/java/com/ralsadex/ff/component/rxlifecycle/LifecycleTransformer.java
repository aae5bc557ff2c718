package com.ralsadex.ff.component.rxlifecycle;

import com.ralsadex.ff.component.rxlifecycle.internal.Preconditions;

import f.a.a;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.c_2;
import io.reactivex.h;
import io.reactivex.j;
import io.reactivex.r;
import io.reactivex.t;

/**
 * The LifecycleTransformer.
 */
public final class LifecycleTransformer<T> implements ObservableTransformer, FlowableTransformer {

    final Observable<?> observable;

    LifecycleTransformer(Observable<?> observable) {
        // Null is rejected here, so every apply method always has an observable.
        Preconditions.checkNotNull(observable, "observable == null");
        this.observable = observable;
    }

    @Override
    public ObservableSource apply(Observable upstream) {
        return upstream.a(observable);
    }

    @Override
    public a apply(Flowable upstream) {
        // LATEST keeps only the newest lifecycle event when the consumer falls behind.
        return upstream.a(observable.toFlowable(BackpressureStrategy.LATEST));
    }

    public t apply(r upstream) {
        return upstream.a(observable.c());
    }

    public j apply(h upstream) {
        return upstream.a(observable.b());
    }

    public c_2 apply(io.reactivex.a upstream) {
        return io.reactivex.a
                .a(upstream, observable.b(Functions.CANCEL_COMPLETABLE));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match is required, so a subclass instance never compares equal.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LifecycleTransformer convert = (LifecycleTransformer) obj;
        return observable.equals(convert.observable);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which compares only the wrapped observable.
        return observable.hashCode();
    }

    @Override
    public String toString() {
        return "LifecycleTransformer{"
                + "observable=" + observable
                + '}';
    }
}
