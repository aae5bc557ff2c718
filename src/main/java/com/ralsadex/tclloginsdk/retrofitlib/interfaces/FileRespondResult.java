/*
 * Base for download callbacks. The string success and failure callbacks become no-ops, and
 * subclasses must handle failure through onFailed and report progress through onExecuting.
 */
package com.ralsadex.tclloginsdk.retrofitlib.interfaces;

import android.content.Context;

import com.ralsadex.tclloginsdk.retrofitlib.exception.ResponseThrowable;

/**
 * 功能:下载后返回数据处理
 */

public abstract class FileRespondResult extends HttpRespondResult {

    public FileRespondResult() {
        super();
    }

    public FileRespondResult(Context context) {
        super(context);
    }

    public FileRespondResult(String loadMsg,Context context) {
        super(loadMsg,context);
    }

    @Override
    public void onSuccess(String result) {
    }

    @Override
    public void onFailure(ResponseThrowable responseThrowable) {
    }

    /**
     * Replaces onFailure for subclasses, which receive only a message string and not a
     * ResponseThrowable.
     */
    public abstract void onFailed(String message);
    public abstract void onExecuting(long pro,long total,boolean done);
}
