/*
 * Counts down once per second on a background thread, posting the remaining count to the handler
 * from getHandler on each pass. setOver can be called from another thread to stop early, which is
 * why mTime is volatile.
 */
package com.ralsadex.usercenter.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralsadex.usercenter.common.mywidget.timecount.TimeCountButton;
import com.ralsadex.usercenter.tclthread.ResultData;
import com.ralsadex.usercenter.tclthread.TclThread;

public class VerifyThread extends TclThread<Integer> {

    private volatile int mTime;
    private Context mContext;
    private TimeCountButton mVerifycodeBtn;

    private boolean isSendVerifyCode;

    public VerifyThread(int time, Context context, TimeCountButton btn, boolean isSend) {
        this.mTime = time;
        this.mContext = context;
        this.mVerifycodeBtn = btn;
        this.isSendVerifyCode = isSend;
    }

    @Override
    public Integer onDoInBackground() {
        ResultData<Integer> res = new ResultData<Integer>(this, mTime);
        // Starting at 3, the messages carry 3, 2, 1 and 0; after 0 is sent, mTime drops to -1 and
        // the loop ends after one last sleep. The same ResultData instance is updated and posted
        // every time.
        while (res.data != -1) {
            Handler handler = this.getHandler();
            Message msg = handler.obtainMessage();
            msg.obj = res;
            handler.sendMessage(msg);
            mTime--;
            res.data = mTime;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onMainThreadResult(Integer data) {
        try {
            Integer.parseInt(String.valueOf(data));
        } catch (Exception e) {
        }
    }

    /**
     * Zeroing mTime makes the loop's next decrement give -1 and stop. The interrupt cuts the
     * current sleep short, and since that exception is caught, the loop still runs one more pass
     * first.
     */
    public void setOver() {
        this.mTime = 0;
        if (this.isAlive()) {
            this.interrupt();
        }
    }
}
