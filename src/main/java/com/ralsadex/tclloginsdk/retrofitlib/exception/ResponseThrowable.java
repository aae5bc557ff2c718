/*
 * Wraps the cause of a failed request together with a status code that is fixed at construction;
 * the message and the raw reply are attached afterwards through setters.
 */
package com.ralsadex.tclloginsdk.retrofitlib.exception;

/**
 * 统一的请求异常：status code, the message shown to callers and, for a server reply with a
 * failing status, the raw reply text.
 */
public class ResponseThrowable extends Exception {
    private final int code;
    private String message;
    private String jsonData;

    public ResponseThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The message set with setMessage, null until then.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
