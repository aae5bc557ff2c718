/*
 * Adapts string results into typed ones. The TclCallBack's generic argument sets the type that
 * ResponseResult parses into, and addTask passes the parsed value to onSuccess(T).
 */
package com.ralsadex.tclloginsdk.retrofitlib.interfaces;

import com.ralsadex.tclloginsdk.retrofitlib.http.base.ResponseResult;

import java.lang.reflect.Type;

/**
 * 功能:
 * <p>
 * 实现直接返回JavaBean
 */

public abstract class HttpRespondObjectResult<T> extends HttpRespondResult {

    private ResponseResult<T> responseResult;

    public HttpRespondObjectResult(TclCallBack<T> tclCallBack) {
        // If the callback does not directly subclass a parameterized TclCallBack, this is
        // Object.class.
        Type type = tclCallBack.getClassType();
        responseResult = new ResponseResult<>(type);
    }

    public void addTask(String result) {
        responseResult.setJson(result);
        // The typed overload is called here, so the string onSuccess stays a no-op.
        onSuccess(responseResult.getResult());
    }

    @Override
    public void onSuccess(String result) {
    }

    public abstract void onSuccess(T result);

}
