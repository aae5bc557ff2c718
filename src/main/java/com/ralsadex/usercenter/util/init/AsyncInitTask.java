/*
 * Adds nothing to SyncInitTask; InitTaskManager.start chooses the thread from this type alone, so
 * subclassing it is what makes a task run asynchronously.
 */
package com.ralsadex.usercenter.util.init;

/**
 * A start-up task that InitTaskManager runs off the main thread, on LaunchExecutor's pool; its
 * calls are those of SyncInitTask. Work that must finish before the first screen does not belong
 * here.
 */
public abstract class AsyncInitTask extends SyncInitTask {

    public AsyncInitTask(String taskName) {
        super(taskName);
    }
}
