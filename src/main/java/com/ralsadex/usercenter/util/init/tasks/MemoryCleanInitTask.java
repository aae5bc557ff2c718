/*
 * Installs MemoryCleanTrigger on the application through the AsyncInitTask base, after the base
 * class's own init has run.
 */
package com.ralsadex.usercenter.util.init.tasks;

import android.app.Application;

import com.ralsadex.usercenter.util.init.AsyncInitTask;
import com.ralsadex.usercenter.util.memory.MemoryCleanTrigger;

public class MemoryCleanInitTask extends AsyncInitTask {
    public MemoryCleanInitTask() {
        super("MemoryCleanInitTask");
    }

    @Override
    public void init(Application application, String currentProcess) throws Throwable {
        super.init(application, currentProcess);
        MemoryCleanTrigger.install(application);
    }
}
