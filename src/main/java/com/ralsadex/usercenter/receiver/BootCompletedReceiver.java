/*
 * On a received broadcast, starts a thread that loads the current user info and hands it to a
 * listener built from the same context. It then asks the update singleton to start its update-info
 * thread. Both calls run each time a broadcast arrives.
 */
package com.ralsadex.usercenter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsadex.usercenter.db.GetCurrentUserInfoThread;
import com.ralsadex.usercenter.listener.BootCompletedGetCurrentUserCompleteListener;
import com.ralsadex.usercenter.update.UpDataAppforService;

public class BootCompletedReceiver extends BroadcastReceiver{
    private final String TAG = "UserCenter_OverSeas_" + BootCompletedReceiver.class.getName();
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG,"BootCompletedReceiver onReceive()");
        Log.d(TAG,"start get current user info");
        // The lookup runs on its own thread, so onReceive returns without waiting for it.
        new GetCurrentUserInfoThread(context,
        		new BootCompletedGetCurrentUserCompleteListener(context)).start();
        Log.d(TAG,"start Update Thread");
        UpDataAppforService.getInstance(context).getUpdateInfoThread();
        Log.d(TAG,"recevie boot completed ... ");
    }
}
