/*
 * Adds progress reporting to TclThread. publishProgress can be called from onDoInBackground and
 * posts code 0x02, so onProgressUpdate then runs on the main looper.
 */
package com.ralsadex.usercenter.tclthread;

public abstract class TCLTask<P, T> extends TclThread<T> {

    public void onProgressUpdate(P progress) {

    }


    public void publishProgress(P progress) {
        getHandler().obtainMessage(0x02, new ResultData<P>(this, progress))
                .sendToTarget();
    }
}
