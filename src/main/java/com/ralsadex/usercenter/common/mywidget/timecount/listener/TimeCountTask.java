/*
 * Background countdown for TimeCountButton. onDoInBackground publishes the remaining count once
 * per second. onProgressUpdate shows each count as the resend string followed by the count in
 * brackets. onMainThreadResult hands control back to the button through restoreText.
 */
package com.ralsadex.usercenter.common.mywidget.timecount.listener;

import android.util.Log;

import com.ralsadex.usercenter.R;
import com.ralsadex.usercenter.common.mywidget.timecount.TimeCountButton;
import com.ralsadex.usercenter.tclthread.TCLTask;

public class TimeCountTask extends TCLTask<Integer,Void> {
    private final String TAG = "UserCenter_OverSeas_"+TimeCountTask.class.getName();
    private int time;
    private String text;
    private TimeCountButton mButton;
    public TimeCountTask(int time, TimeCountButton mButton) {
        this.time = time;
        this.mButton = mButton;
        text = mButton.getResources().getString(R.string.resend);
    }

    @Override
    public void onProgressUpdate(Integer progress) {
        Log.d(TAG, "onProgressUpdate "+progress.toString());
        // For a count of 5 this appends "(5)" to the resend text.
        String textTemp = text + "(" + progress + ")";
        mButton.setText(textTemp);

    }

    @Override
    public void onMainThreadResult(Void result) {
        Log.d(TAG,"onMainThreadResult "+result);
        mButton.restoreText();
    }

    @Override
    public Void onDoInBackground() {
        while (time > 0) {
            publishProgress(time);
            --time;
            Log.d(TAG, "now time is " + time);
            try {
                // An interrupt here is only logged, and the loop carries on unless setTime has
                // already set the count to 0.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.d(TAG, "error " + e.toString());
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * Setting 0 ends the loop at its next check.
     */
    public void setTime(int time) {
        Log.d(TAG, "cancle set time " + time);
        this.time = time;
    }
}
