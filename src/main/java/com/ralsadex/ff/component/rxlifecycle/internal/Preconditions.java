/*
 * Argument-check helper that returns its input, so a null test and an assignment fit in one
 * expression; the class cannot be instantiated.
 */
package com.ralsadex.ff.component.rxlifecycle.internal;

/**
 * The Preconditions.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Throws a NullPointerException with the message when the value is null.
     *
     * @return the value
     */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
