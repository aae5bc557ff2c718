/*
 * Base for API wrappers: each instance keeps an ApiKey and the ApiManager obtained for its
 * context. execute passes an ApiCall, this wrapper and a new TaskCompletionSource to the manager,
 * then returns that source's Task2 at once.
 */
package com.ralsadex.ttvs.common.api;

import android.content.Context;

import com.ralsadex.ttvs.tasks.Task2;
import com.ralsadex.ttvs.tasks.TaskCompletionSource;

import org.tcl.ttvs.common.client.ApiCall;
import org.tcl.ttvs.common.client.ApiManager;

public abstract class BaseApi2 {
    public ApiKey apiKey;
    private ApiManager manager;

    protected BaseApi2(Context context, ApiKey apiKey ) {
        this.apiKey = apiKey;
        manager = ApiManager.getInstance(context);
    }

    protected <R, A extends org.tcl.ttvs.common.client.ApiClient> Task2<R> execute(ApiCall<R, A> apiCall) {
        TaskCompletionSource<R> taskCompletionSource = new TaskCompletionSource<>();
        // The completion source is created per call, so each returned task belongs to exactly one
        // ApiCall.
        manager.execute(this, apiCall, taskCompletionSource);
        return taskCompletionSource.getTask();
    }

    /**
     * Returns null in this base class.
     */
    public ApiKey.ApiOptions getOptions(){
        return null;
    };
}
