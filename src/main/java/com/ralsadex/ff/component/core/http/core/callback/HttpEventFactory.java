/*
 * Gives each OkHttp call its own HttpEventListener, so per-call timing fields are never shared.
 */
package com.ralsadex.ff.component.core.http.core.callback;

import okhttp3.Call;
import okhttp3.EventListener;

public class HttpEventFactory implements EventListener.Factory{

    @Override
    public EventListener create(Call call) {
        return new HttpEventListener();
    }
}
