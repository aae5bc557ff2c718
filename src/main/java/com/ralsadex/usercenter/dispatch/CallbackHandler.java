/*
 * Runs callback messages on the given looper's thread. msg.obj must be a CallbackMessage. When
 * what is 1, its data goes to target.onResult; when what is 2, the target is cast to
 * ResultDelivery and deliver is called. Any other what value is ignored.
 */
package com.ralsadex.usercenter.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CallbackHandler extends Handler {

    public CallbackHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        CallbackMessage message = (CallbackMessage) msg.obj;

        switch (msg.what) {

            //处理回调
            case 1:
                message.target.onResult(message.data);
                break;

            //数据处理
            case 2:
                ((ResultDelivery) message.target).deliver(message.data);
                break;

        }
    }
}
