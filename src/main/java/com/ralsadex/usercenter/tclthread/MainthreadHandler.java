/*
 * Dispatches messages arriving on the looper it was built with to task callbacks. A result message
 * runs onMainThreadResult and a progress message runs onProgressUpdate, each with the ResultData
 * payload.
 */
package com.ralsadex.usercenter.tclthread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainthreadHandler extends Handler {

    public static final int MSG_RESULT = 0x01;
    public static final int MSG_PROCCESS = 0X02;

    public MainthreadHandler(Looper looper) {
        super(looper);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // obj must be a ResultData; codes other than the two below fall through and are ignored.
        ResultData result = (ResultData) msg.obj;

        switch (msg.what) {
            case MSG_RESULT:
                result.threadTask.onMainThreadResult(result.data);
                break;
            case MSG_PROCCESS:
                ((TCLTask) result.threadTask).onProgressUpdate(result.data);
                break;
        }
    }

}
