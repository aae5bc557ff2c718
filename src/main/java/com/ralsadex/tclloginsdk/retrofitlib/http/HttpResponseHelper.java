/*
 * Adapts a caller's TclCallBack into an HttpRespondObjectResult, so response handling elsewhere
 * can deliver success or failure to that callback.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http;

import android.text.TextUtils;

import com.ralsadex.tclloginsdk.retrofitlib.exception.ResponseThrowable;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.HttpRespondObjectResult;
import com.ralsadex.tclloginsdk.retrofitlib.interfaces.TclCallBack;
import com.ralsadex.tclloginsdk.tools.TclLogUtil;

public class HttpResponseHelper {

    public static final String CODE = "code";

    public static final String DATA = "data";

    public static final String MSG = "msg";

    public static final String TER_CODE = "error_code";

    public static final String TER_MESSAGE = "error_des";

    public static final String MESSAGE = "message";

    public static final String STATUS = "status";


    /**
     * 处理最后onSuccess 返回数据
     *
     * @param callBack
     * @param <T>
     * @return
     */
    public static <T> HttpRespondObjectResult create(TclCallBack<T> callBack) {
        return new HttpRespondObjectResult<T>(callBack) {

            // Per-adapter flag: once a failure has been delivered, later onFailure calls on the
            // same object are ignored, so a callback sees at most one failure.
            boolean hasFail = false;

            @Override
            public void onSuccess(T t) {
                // Success calls are not guarded by hasFail and pass straight through whenever a
                // callback exists.
                if (callBack != null) {
                    callBack.onSuccess(t);
                }
            }

            @Override
            public void onFailure(ResponseThrowable throwable) {
                if (hasFail) {
                    return;
                }
                hasFail = true;
                if (callBack != null) {
                    TclLogUtil.logI("HttpResponseHelper", "onFailure ------>");
                    // When the error carries raw JSON, the callback gets message, code and that
                    // JSON through onFail. A null or empty JSON string routes to formatDataBack
                    // with code and message instead.
                    if (!TextUtils.isEmpty(throwable.getJsonData())) {
                        callBack.onFail(throwable.getMessage(), throwable.getCode(), throwable.getJsonData());
                    } else {


                        callBack.formatDataBack(throwable.getCode(), throwable.getMessage());
                    }
                }
            }
        };
    }
}
