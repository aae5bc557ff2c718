/*
 * LazyValue whose fallback for a failed or null compute is 0L.
 */
package com.ralsadex.usercenter.platforminfo.lazy;

public abstract class LazyLong extends LazyValue<Long> {

    @Override
    protected Long defaultValue() {
        return 0L;
    }
}
