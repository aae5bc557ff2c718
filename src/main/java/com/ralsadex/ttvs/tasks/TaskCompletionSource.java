/*
 * Producers finish a task through setResult or setException, which forward to a completion-source
 * delegate created per instance, while getTask hands consumers that same delegate as the task.
 */
package com.ralsadex.ttvs.tasks;

import org.tcl.ttvs.impl.CompletionSource;

public class TaskCompletionSource<TResult> {
    private CompletionSource<TResult> delegate;

    public TaskCompletionSource() {
        delegate = new CompletionSource<TResult>();
    }

    public Task2<TResult> getTask() {
        return delegate;
    }

    public void setException(Exception e) {
        delegate.setException(e);
    }

    public void setResult(TResult result) {
        delegate.setResult(result);
    }
}
