/*
 * Subclasses fix T, so Gson, parsing into a subclass, builds result as that type. Fields absent
 * from the JSON stay null.
 */
package com.ralsadex.usercenter.datapase.entry;

/** The old REST calls' reply: errcode ("1000" is success), description and the call's result. */
public class BaseResponseBean<T> {
    private String errcode;
    private String description;
    private T result;

    public String getErrcode() {
        return errcode;
    }

    public String getDescription() {
        return description;
    }

    public T getResult() {
        return result;
    }
}
