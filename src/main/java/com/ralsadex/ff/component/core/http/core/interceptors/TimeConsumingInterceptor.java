/*
 * Starts per-request timing: it records the current wall-clock time in a new TimeConsumingEntity,
 * then proceeds. The entry is stored in HttpCore's shared concurrent map under
 * HttpEventListener.genKey of the URL, replacing any earlier entry with that key. SignInterceptor
 * later adds its sign times to the same entry.
 */
package com.ralsadex.ff.component.core.http.core.interceptors;

import com.ralsadex.ff.component.core.http.core.HttpCore;
import com.ralsadex.ff.component.core.http.core.callback.HttpEventListener;
import com.ralsadex.ff.component.core.http.core.entity.TimeConsumingEntity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description : Time consuming interceptor
 **/
public class TimeConsumingInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        TimeConsumingEntity timeConsumingEntity = new TimeConsumingEntity();
        timeConsumingEntity.start = System.currentTimeMillis();

        String key = HttpEventListener.genKey(request.url().toString());
        HttpCore.getInstance().getConcurrentHashMap().put(key, timeConsumingEntity);

        return chain.proceed(request);
    }
}
