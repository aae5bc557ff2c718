/*
 * Pairs a ResultListener with the data that CallbackHandler hands to it.
 */
package com.ralsadex.usercenter.dispatch;

public class CallbackMessage<T> {

    ResultListener target;

    public T data;

    public CallbackMessage(ResultListener target, T data) {
        this.target = target;
        this.data = data;
    }
}
