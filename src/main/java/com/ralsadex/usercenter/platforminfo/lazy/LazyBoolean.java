/*
 * LazyValue whose fallback for a failed or null compute is false.
 */
package com.ralsadex.usercenter.platforminfo.lazy;

public abstract class LazyBoolean extends LazyValue<Boolean> {

    @Override
    protected Boolean defaultValue() {
        return false;
    }
}
