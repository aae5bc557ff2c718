/*
 * Each start() spawns a new, unpooled thread, so starting one instance twice runs doInBackground
 * twice and posts two results. The CallbackHandler is a single static instance bound to the main
 * looper, built on first use and shared by every listener. If doInBackground throws, the worker
 * thread ends before any message is posted, so onPostExecute is never called.
 */
package com.ralsadex.usercenter.dispatch;

import android.os.Looper;

/**
 * A background job with a main-thread result: start() runs doInBackground on a new thread, then
 * CallbackHandler calls onResult with its value on the main thread, which hands it to
 * onPostExecute.
 *
 * @param <T> result type
 */
public abstract class ResultListener<T> {

    private static CallbackHandler handler;

    public abstract T doInBackground();

    /**
     * Runs on the main thread with the result of doInBackground.
     */
    public void onPostExecute(T result) {
    }

    public void onResult(T result) {
        onPostExecute(result);
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = doInBackground();
                getHandler().obtainMessage(1, new CallbackMessage<>(ResultListener.this, result)).sendToTarget();
            }
        }).start();
    }

    private static synchronized CallbackHandler getHandler() {
        if (handler == null) {
            handler = new CallbackHandler(Looper.getMainLooper());
        }
        return handler;
    }
}
