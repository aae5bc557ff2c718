/*
 * Pairs a payload with the task that produced it, so the handler knows whose callback to invoke.
 */
package com.ralsadex.usercenter.tclthread;

public class ResultData<Data> {
    public Data data;

    @SuppressWarnings("rawtypes")
    TclThread threadTask;

    @SuppressWarnings("rawtypes")
    public ResultData(TclThread tclThread, Data data) {
        this.threadTask = tclThread;
        this.data = data;
    }
}
