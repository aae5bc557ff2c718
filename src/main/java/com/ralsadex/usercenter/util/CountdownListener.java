/*
 * Callback pair for a countdown: the remaining time on each tick, then completion.
 */
package com.ralsadex.usercenter.util;

public interface CountdownListener {
    void onTick(long millisUntilFinished);
    void onFinish();
}
