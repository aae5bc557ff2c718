/*
 * Filters item clicks from both the login history view and standard AdapterViews. A click is
 * forwarded to the matching overridable onNoDoubleItemClick only if at least one second has passed
 * since the last accepted click. Both entry points share lastClickTime, so a click on either kind
 * of list blocks the other for that second.
 */
package com.ralsadex.usercenter.listener.base;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.usercenter.common.mywidget.loginhistory.LoginHistoryScrollView;

import java.util.Calendar;

/*******************************************************************************
 功能：防止双击两次的回调,带扩展性
 *******************************************************************************/
public abstract class NoDoubleOnItemClickListener
        implements LoginHistoryScrollView.OnHistoryItemClickListener, AdapterView.OnItemClickListener {
    private final String TAG = "UserCenter_OverSeas_" + NoDoubleOnItemClickListener.class.getName();
    private final int MIN_CLICK_DELAY_TIME = 1000;
    /** 上次点击的时间 */
    private long lastClickTime = 0;

    @Override
    public void onItemClick(View v, int position) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // With the last accepted click at 5000 ms, a click at 5600 ms is dropped (600 < 1000) and
        // one at 6000 ms passes. Dropped clicks do not reset the timer, so steady rapid tapping
        // still gets through once a second. The starting value of 0 lets the first click through.
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            Log.d(TAG, "it is a double click");
        } else {
            lastClickTime = currentTime;
            onNoDoubleItemClick(v, position);
        }
    }

    public void onNoDoubleItemClick(View item, int position) {
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Same one-second rule as the history-view overload, using the same timestamp.
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            Log.d(TAG, "it is a double click");
        } else {
            lastClickTime = currentTime;
            onNoDoubleItemClick(arg0, arg1, arg2, arg3);
        }
    }

    /*******************************************************************************
     函数名：onNoDoubleItemClick
     功能：点击间隔时间大于1秒的点击方法
     *******************************************************************************/
    public void onNoDoubleItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }
}
