/*
 * Creates the exception raised when a task is completed twice; the factory accepts only tasks
 * already complete and otherwise throws a plain IllegalStateException.
 */
package com.ralsadex.ttvs.tasks;

public class DuplicateTaskCompletionException extends IllegalStateException {

    private DuplicateTaskCompletionException(String detailMessage) {
        super(detailMessage);
    }

    public static DuplicateTaskCompletionException of(Task2<?> task) {
        if (!task.isComplete()) {
            throw new IllegalStateException("Task is not yet completed");
        }
        return new DuplicateTaskCompletionException("Task is already completed");
    }
}
