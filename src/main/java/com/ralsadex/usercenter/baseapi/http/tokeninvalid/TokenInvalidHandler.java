/*
 * Runs a stored callback on the main thread when notifyInvalid() posts message code 1; messages
 * with any other code are ignored.
 */
package com.ralsadex.usercenter.baseapi.http.tokeninvalid;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * @Description: token 过期处理
 */
public class TokenInvalidHandler extends Handler {

    private Runnable callback = null;

    public TokenInvalidHandler(){
        // Bound to the main looper so the callback can touch UI even when notifyInvalid is called
        // from a background thread.
        super(Looper.getMainLooper());
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (callback != null) {
                    callback.run();
                }
                break;
        }
    }

    /**
     * 通知失效
     */
    public void notifyInvalid() {
        sendEmptyMessage(1);
    }
}
