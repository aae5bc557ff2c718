/*
 * Base type for start-up work that runs synchronously and carries a name fixed when the task is
 * built.
 */
package com.ralsadex.usercenter.util.init;

import android.app.Application;

/**
 * A start-up task that InitTaskManager runs on the thread that starts it (the main thread, in
 * attachBaseContext). The manager calls init(Application, String), which by default calls
 * init(Application), which calls onInit(Application): a task overrides the one level it needs
 * and calls super, so the chain below it still runs.
 */
public abstract class SyncInitTask {

    /**
     * Set once in the constructor and never changed. getTaskName returns it as given, including
     * null.
     */
    private final String taskName;

    public SyncInitTask(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskName() {
        return taskName;
    }

    /**
     * @param currentProcess name of the process the task runs in
     */
    public void init(Application application, String currentProcess) throws Throwable {
        // The process name stops here. A task that must behave differently per process has to
        // override this overload, not the lower ones.
        init(application);
    }

    protected void init(Application application) throws Throwable {
        onInit(application);
    }

    /**
     * Empty by default, so a task that overrides nothing finishes without doing any work. A
     * Throwable from any level goes back to whoever called init.
     */
    protected void onInit(Application application) throws Throwable {
    }
}
