/*
 * LazyValue whose fallback for a failed or null compute is "".
 */
package com.ralsadex.usercenter.platforminfo.lazy;

public abstract class LazyString extends LazyValue<String> {

    @Override
    protected String defaultValue() {
        return "";
    }
}
