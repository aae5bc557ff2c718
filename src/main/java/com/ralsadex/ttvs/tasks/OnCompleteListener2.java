/*
 * Callback interface that receives a finished task through onComplete.
 */
package com.ralsadex.ttvs.tasks;

public interface OnCompleteListener2<TResult> {
    void onComplete(Task2<TResult> task);
}
