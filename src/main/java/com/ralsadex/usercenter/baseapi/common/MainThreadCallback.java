/*
 * Adapts a network callback so subclasses always handle success and failure on the Android main
 * thread. Both entry points are final. On the main thread they call the matching *Main method
 * directly; otherwise they post it through a new main-looper Handler, so it runs later from the
 * main message queue.
 */
package com.ralsadex.usercenter.baseapi.common;

import android.os.Handler;
import android.os.Looper;

import com.ralsadex.tclloginsdk.retrofitlib.interfaces.TclCallBack;

public abstract class MainThreadCallback<T> extends TclCallBack<T> {
    @Override
    public final void onFail(final String code, final int status, final String msg) {
        boolean isMain = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (isMain) {
            onFailMain(code, status, msg);
        } else {
            // Posting means onFailMain runs after this call has returned, not during it.
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    onFailMain(code, status, msg);
                }
            });
        }
    }

    @Override
    public final void onSuccess(final T data) {
        boolean isMain = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (isMain) {
            onSuccessMain(data);
        } else {
            Handler h = new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    onSuccessMain(data);
                }
            });
        }
    }

    /**
     * 此回调方法将在主线程中执行
     */
    public abstract void onSuccessMain(T data);

    /**
     * 此回调方法将在主线程中执行
     */
    public abstract void onFailMain(String errCode, int errnum, String errmsg);
}
