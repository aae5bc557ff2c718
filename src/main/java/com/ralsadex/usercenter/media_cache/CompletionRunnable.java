package com.ralsadex.usercenter.media_cache;

/**
 * Runs the task, then posts onComplete to the main thread even when the task threw.
 */
public class CompletionRunnable implements Runnable {
    private final Runnable task;
    private Runnable onComplete = null;

    public CompletionRunnable(Runnable task) {
        this.task = task;
    }

    public void setOnComplete(Runnable onComplete) {
        this.onComplete = onComplete;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            // onComplete is read only after the task ends, so set it before the runnable is
            // submitted.
            if (onComplete != null) {
                CacheManager.getInstance().getMainExecutor().execute(onComplete);
            }
        }
    }
}
