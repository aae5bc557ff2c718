/*
 * Connects one Retrofit call that returns a raw ResponseBody to an HttpRespondResult callback.
 * onSubscribe registers the call's Disposable with HttpManager under the request id. onNext reads
 * and parses the JSON reply and reports either success or a ResponseThrowable. onError maps
 * transport errors through onFailure. Every failure path in the shown code also calls
 * onAfterViewAction, but onNext calls it before onFailure and onError calls it after.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http.base;

import com.ralsadex.tclloginsdk.retrofitlib.HttpManager;
import com.ralsadex.tclloginsdk.retrofitlib.exception.ExceptionHandle;
import com.ralsadex.tclloginsdk.retrofitlib.exception.ResponseThrowable;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.HttpRespondObjectResult;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.HttpRespondResult;
import com.ralsadex.tclloginsdk.tools.TclLogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Description:观察者基类
 */
public class BaseSubscriber<T extends ResponseBody> implements Observer<T> {
    private static final String TAG = "BaseSubscriber";
    protected HttpRespondResult callback;
    protected String mRequestId, mRequestUrl;

    /**
     * requestId is the key under which onSubscribe registers the Disposable with HttpManager;
     * requestUrl is only used in log lines.
     */
    public BaseSubscriber(HttpRespondResult callback, String requestId, String requestUrl) {
        this.callback = callback;
        this.mRequestId = requestId;
        this.mRequestUrl = requestUrl;
    }

    @Override
    public void onSubscribe(Disposable d) {
        //通过requestId，跟踪请求上下文
        HttpManager.getInstance().add(mRequestId, d);
    }

    @Override
    public void onNext(T responseBody) {
        try {
            // Reads the whole body into one string and logs only its length; any read or JSON
            // parse error falls through to the catch below.
            String result = responseBody.string();
            //添加打印
            TclLogUtil.logI(TAG, "mRequestUrl = " + mRequestUrl + ", onNext json length = " + (result == null ? 0 : result.length()));
            JSONObject object = new JSONObject(result);
            // Only bodies with a status field take the normal path: {"status":0,"msg":"bad"}
            // becomes a failure with code 0, message "bad" and the raw JSON attached, while
            // {"status":1} counts as success.
            if (object.has("status")) {
                //统一回调信息结构体
                int status = object.optInt("status");
                String message = object.optString("msg");
                if (!isSuccess(status)) {
                    //抛出返回结果异常信息
                    ResponseThrowable throwable = new ResponseThrowable(null, status);
                    throwable.setMessage(message);
                    throwable.setJsonData(result);
                    // On each failure path inside onNext, onAfterViewAction runs before onFailure.
                    callback.onAfterViewAction();
                    callback.onFailure(throwable);
                } else {
                    // On success, only an HttpRespondObjectResult is told, through addTask with
                    // the raw JSON; a plain HttpRespondResult gets no success call here.
                    if (callback instanceof HttpRespondObjectResult) {
                        ((HttpRespondObjectResult) callback).addTask(result);
                    }
                }
            } else {
                //直接返回error回调，可做接口兼容处理
                ResponseThrowable throwable = new ResponseThrowable(null, 1000);
                callback.onAfterViewAction();
                callback.onFailure(ExceptionHandle.handleException(throwable));
            }
        } catch (Exception e) {
            TclLogUtil.logI(TAG, "catch IOException----->");
            e.printStackTrace();
            //请求成功但数据处理异常（意外都统一处理为err的返回）
            callback.onAfterViewAction();
            callback.onFailure(ExceptionHandle.handleException(e));
        }
    }

    private boolean isSuccess(int code) {
        return code == 1;
    }

    @Override
    public void onError(Throwable t) {
        TclLogUtil.logI(TAG, "onError ------>" + t.getMessage());
        // Here onFailure runs before onAfterViewAction, the reverse of the order used in onNext.
        onFailure(t);
        callback.onAfterViewAction();
    }

    private void onFailure(Throwable e) {
        // Exceptions, HttpException included, are mapped by ExceptionHandle; any other Throwable,
        // such as an Error, is passed on with code 1000 and itself as the cause.
        if (e instanceof Exception) {
            //返回ResponeThrowable异常回调
            if (e instanceof HttpException) {
                TclLogUtil.logI(TAG, "HttpException");
                HttpException exception = (HttpException) e;
                if (exception.code() == 408 || exception.code() == 504) {
                    callback.onFailure(ExceptionHandle.handleException(e));
                    return;
                }
            }
            callback.onFailure(ExceptionHandle.handleException(e));
        } else {
            //将Throwable 和 未知错误的status code返回
            TclLogUtil.logI(TAG, "unHttpException");
            callback.onFailure(new ResponseThrowable(e, 1000));
        }
    }

    @Override
    public void onComplete() {
        TclLogUtil.logI(TAG, "onComplete ------>");
    }
}
