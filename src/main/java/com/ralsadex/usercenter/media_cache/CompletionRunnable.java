package com.ralsadex.usercenter.media_cache;

/**
 * Runs the task, then posts onComplete to the main thread even when the task threw.
 */
public class CompletionRunnable implements Runnable {
    private final Runnable task;
    private Runnable onComplete = null;
    private boolean done = false;

    public CompletionRunnable(Runnable task) {
        this.task = task;
    }

    public void setOnComplete(Runnable onComplete) {
        synchronized (this) {
            this.onComplete = onComplete;
            if (!done || onComplete == null) {
                return;
            }
        }
        // The task has already finished, so onComplete is posted here instead of by run.
        CacheManager.getInstance().getMainExecutor().execute(onComplete);
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            // onComplete is read after the task ends; one set later is posted by setOnComplete.
            final Runnable current;
            synchronized (this) {
                done = true;
                current = onComplete;
            }
            if (current != null) {
                CacheManager.getInstance().getMainExecutor().execute(current);
            }
        }
    }
}
