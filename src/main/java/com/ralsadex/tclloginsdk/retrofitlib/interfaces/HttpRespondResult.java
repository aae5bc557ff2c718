/*
 * Serves as the callback base for HTTP calls. Subclasses must implement onSuccess for the reply
 * text, and may override onFailure and the loading hooks, which do nothing by default. The
 * request, response, context and loading message are only stored here.
 */
package com.ralsadex.tclloginsdk.retrofitlib.interfaces;

import android.content.Context;

import com.ralsadex.tclloginsdk.retrofitlib.exception.ResponseThrowable;
import com.ralsadex.tclloginsdk.tools.TclLogUtil;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能:网络请求结果回调的基类。RequestComFactory hands it the request and response of the call;
 * the view hooks of IHttpLoading do nothing unless a subclass overrides them.
 */
public abstract class HttpRespondResult implements IHttpLoading {
    private Context context;
    private String loadMsg;
    private Request request;
    private Response response;

    public HttpRespondResult() {
    }

    public HttpRespondResult(Context context) {
        this.context = context;
    }

    public HttpRespondResult(String loadMsg, Context context) {
        this.loadMsg = loadMsg;
        this.context = context;
    }

    public abstract void onSuccess(String result);

    /**
     * Only logged here; subclasses pass the failure on.
     */
    public void onFailure(ResponseThrowable responseThrowable) {
        TclLogUtil.logE("HttpRespondResult", "onFailure " + responseThrowable.getCode() + ": " + responseThrowable.getMessage());
    }

    @Override
    public void onPreViewAction() {
    }

    @Override
    public void onAfterViewAction() {
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
