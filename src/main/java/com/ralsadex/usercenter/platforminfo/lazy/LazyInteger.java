/*
 * LazyValue whose fallback for a failed or null compute is 0.
 */
package com.ralsadex.usercenter.platforminfo.lazy;

public abstract class LazyInteger extends LazyValue<Integer> {

    @Override
    protected Integer defaultValue() {
        return 0;
    }
}
