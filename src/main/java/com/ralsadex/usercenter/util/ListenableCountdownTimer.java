/*
 * Adapts CountDownTimer to a settable CountdownListener, forwarding each tick and the final
 * finish.
 */
package com.ralsadex.usercenter.util;

import android.os.CountDownTimer;

public class ListenableCountdownTimer extends CountDownTimer {
    private CountdownListener listener;

    public ListenableCountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        // The field is read once into a local, so a setListener(null) between the check and the
        // call cannot cause a null dereference. With no listener set, the event is dropped.
        CountdownListener listener = this.listener;
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        CountdownListener listener = this.listener;
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }
}
