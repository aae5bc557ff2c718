/*
 * Keeps soft references to registered BaseApi objects. CallUtils reads the newest one to decide on
 * disk caching and result threading.
 */
package com.ralsadex.ff.component.core.http.core.utils;

import com.ralsadex.ff.component.core.http.api.BaseApi;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public final class ApiCache
{
    private static final List<SoftReference<BaseApi<?>>> sCache = new ArrayList<>();

    public static BaseApi<?> latest()
    {
        // Returns null when nothing has been stored or when the newest entry has been
        // garbage-collected.
        return sCache.isEmpty() ? null : sCache.get(sCache.size() - 1).get();
    }

    public static void put(BaseApi<?> api)
    {
        sCache.add(new SoftReference<>(api));
    }
}
