package com.ralsadex.usercenter.util;

/**
 * Receives tick and finish events from CustomCountDownTimer.
 */
public interface CountDownTimerListener {
    /**
     * @param millisUntilFinished ms
     */
    public void countDownTimerTick(long millisUntilFinished);

    /**
     * the action that has need to be done after finished
     */
    public void countDownTimerFinish();
}
