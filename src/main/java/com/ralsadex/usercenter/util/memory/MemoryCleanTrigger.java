/*
 * Ties the application's memory callbacks to Glide's in-memory cache. install registers one
 * instance on the Application, and the system then calls it. Both the trim and the low-memory
 * paths end in clean.
 */
package com.ralsadex.usercenter.util.memory;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.bumptech.glide.Glide;
import com.ralsadex.usercenter.baseapi.common.Logger;

/**
 * Frees the decoded images Glide keeps in memory when the system asks the app to give memory
 * back: on low memory, and once the app's screens are hidden or the process is in the background
 * (trim level TRIM_MEMORY_UI_HIDDEN and above). The images are loaded again when next shown.
 */
public class MemoryCleanTrigger implements ComponentCallbacks2 {
    private final Application application;

    /**
     * Private, so instances come only from install. install keeps no reference to the instance it
     * registers.
     */
    private MemoryCleanTrigger(Application application) {
        this.application = application;
    }

    public static void install(Application application) {
        application.registerComponentCallbacks(new MemoryCleanTrigger(application));
    }

    @Override
    public void onTrimMemory(int level) {
        // Lower levels, the RUNNING_* signals sent while the app is still in front, are ignored.
        // TRIM_MEMORY_UI_HIDDEN and every higher level clear the cache, and the level number is
        // added to the log line.
        if (level >= TRIM_MEMORY_UI_HIDDEN) {
            clean("onTrimMemory " + level);
        }
    }

    @Override
    public void onLowMemory() {
        clean("onLowMemory");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    private void clean(String reason) {
        Logger.debug("MemoryCleanTrigger", "clean memory: " + reason);
        // Glide expects clearMemory on the main thread, and the system delivers these component
        // callbacks on that thread.
        Glide.get(application).clearMemory();
    }
}
