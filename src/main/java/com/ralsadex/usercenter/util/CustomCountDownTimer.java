/*
 * Adapts the platform CountDownTimer to a CountDownTimerListener. Each tick and the final finish
 * go to whichever listener is set at that moment, and when no listener is set both events are
 * dropped.
 */
package com.ralsadex.usercenter.util;

import android.os.CountDownTimer;

/**
 * CountDownTimer that forwards tick and finish events to a listener
 */
public class CustomCountDownTimer extends CountDownTimer {
    private CountDownTimerListener mCountDownTimerListener;

    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * Can be set or replaced at any time, including while the timer is running.
     */
    public void setCountDownTimerListener(CountDownTimerListener listener) {
        mCountDownTimerListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mCountDownTimerListener != null) {
            mCountDownTimerListener.countDownTimerTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (mCountDownTimerListener != null) {
            mCountDownTimerListener.countDownTimerFinish();
        }
    }
}
