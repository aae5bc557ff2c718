/*
 * Abstract task whose completion and success can be queried, with listeners registered for
 * completion.
 */
package com.ralsadex.ttvs.tasks;

public abstract class Task2<TResult> {

    public abstract Task2<TResult> addOnCompleteListener(OnCompleteListener2<TResult> resultOnCompleteListener2);

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();
}
