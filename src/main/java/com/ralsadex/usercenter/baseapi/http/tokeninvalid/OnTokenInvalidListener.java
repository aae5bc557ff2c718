package com.ralsadex.usercenter.baseapi.http.tokeninvalid;

import android.app.Activity;

/**
 * @Description: 监听token失效事件
 */
public interface OnTokenInvalidListener{

    /**
     * 当token失效回调
     * @param activity 发生失效的Activity
     */
    void onTokenInvalid(Activity activity);

}
