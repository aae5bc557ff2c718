/*
 * Routes RecyclerView range-change notifications to the main thread. Callers already on the main
 * thread get the adapter notified synchronously before the call returns. Callers on other threads
 * get a runnable posted to the main looper, which holds copies of the arguments and runs later.
 */
package com.ralsadex.ff.component.leanbackrecyclerview.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

public class NotifyChangeUtils {
    /**
     * Bound to the main looper when the class loads, so posted runnables always execute on the
     * main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Notifies the adapter that a range of items changed; runs directly on the main thread,
     * otherwise posts to it.
     */
    public static void notifyItemRangeChanged(RecyclerView.Adapter<?> adapter, int positionStart, int itemCount, Object payload) {
        NotifyChangeRunnable runnable = new NotifyChangeRunnable(adapter, positionStart, itemCount, payload);
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Calls notifyItemRangeChanged on the adapter with the stored arguments.
     */
    static class NotifyChangeRunnable implements Runnable {
        RecyclerView.Adapter<?> adapter;
        int position;
        int itemCount;
        Object payload;

        public NotifyChangeRunnable(
                RecyclerView.Adapter<?> adapter, int position, int count, Object payload
        ) {
            this.adapter = adapter;
            this.position = position;
            this.itemCount = count;
            this.payload = payload;
        }

        @Override
        public void run() {
            // Any exception from the notification is logged and dropped, so it never reaches the
            // caller or the main loop.
            try {
                adapter.notifyItemRangeChanged(position, itemCount, payload);
            } catch (Exception e) {
                Log.e("NotifyChangeUtils", "notifyItemRangeChanged error = " + e);
            }
        }
    }
}
