/*
 * An LRU cache from arbitrary keys to Drawables, holding at most ten entries.
 */
package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

public final class zak extends LruCache<Object, Drawable> {
    public zak() {
        super(10);
    }
}
