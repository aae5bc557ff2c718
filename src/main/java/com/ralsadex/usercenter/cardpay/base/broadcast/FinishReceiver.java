/*
 * Holds one activity and finishes it on every broadcast delivered, reading neither the context nor
 * the intent; which broadcasts arrive depends only on how the receiver is registered.
 */
package com.ralsadex.usercenter.cardpay.base.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Finishes its activity when the "finishActivities" broadcast comes. */
public class FinishReceiver extends BroadcastReceiver {
    private final Activity mActivity;

    public FinishReceiver(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mActivity.finish();
    }
}
