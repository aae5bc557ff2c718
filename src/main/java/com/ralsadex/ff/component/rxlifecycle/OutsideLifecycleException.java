package com.ralsadex.ff.component.rxlifecycle;

/**
 * The OutsideLifecycleException.
 */
public class OutsideLifecycleException extends IllegalStateException {

    /**
     * Instantiates a new Outside lifecycle exception.
     *
     * @param detailMessage the detail message
     */
    public OutsideLifecycleException(String detailMessage) {
        // As an IllegalStateException it is unchecked and needs no throws clause.
        super(detailMessage);
    }
}
