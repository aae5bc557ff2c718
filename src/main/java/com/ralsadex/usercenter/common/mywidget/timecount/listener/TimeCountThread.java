/*
 * A countdown variant built on TclThread. Once per second, the background loop sends the remaining
 * count to the handler as a ResultData message with what set to 1. onMainThreadResult shows a
 * count as plain text, or restores the button when the result is null.
 */
package com.ralsadex.usercenter.common.mywidget.timecount.listener;

import android.os.Message;

import com.ralsadex.usercenter.common.mywidget.timecount.TimeCountButton;
import com.ralsadex.usercenter.tclthread.ResultData;
import com.ralsadex.usercenter.tclthread.TclThread;

public class TimeCountThread extends TclThread<Integer> {
    //以下是倒计时属性
    int time = 60;
    TimeCountButton mButton;


    public TimeCountThread(int time, TimeCountButton mButton) {
        this.time = time;
        this.mButton = mButton;
    }


    @Override
    public void onMainThreadResult(Integer result) {
        super.onMainThreadResult(result);
        if (result == null) {
            mButton.restoreText();
        } else {
            mButton.setText(result.toString());
        }

    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public Integer onDoInBackground() {
        while (time > 0) {
            // Starting from 3, it sends 3, 2 and 1 a second apart, then returns null.
            ResultData<Integer> data = new ResultData<Integer>(this, time);
            Message msg = getHandler().obtainMessage();
            msg.what = 1;
            msg.obj = data;
            getHandler().sendMessage(msg);

            --time;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
