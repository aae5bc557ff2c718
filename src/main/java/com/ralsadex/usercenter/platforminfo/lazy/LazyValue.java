/*
 * Computes a value on the first get, using double-checked locking on this. When compute throws or
 * returns null, it stores defaultValue() instead, so with a non-null default compute runs at most
 * once.
 */
package com.ralsadex.usercenter.platforminfo.lazy;

public abstract class LazyValue<T> {
    /**
     * Null means not yet computed. Volatile publishes the stored value to threads that skip the
     * lock.
     */
    private volatile T value = null;

    abstract protected T defaultValue();

    abstract protected T compute() throws Throwable;

    public final T get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    T compute = null;
                    try {
                        compute = compute();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    if (compute != null) {
                        value = compute;
                    } else {
                        value = defaultValue();
                    }
                }
            }
        }
        return value;
    }
}
