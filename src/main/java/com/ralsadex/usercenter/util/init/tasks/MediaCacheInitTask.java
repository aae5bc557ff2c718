/*
 * Points the media CacheManager at a u_media_cache folder inside the app's cache directory and
 * caps it at 100 * 1024 * 1024 = 104,857,600 bytes.
 */
package com.ralsadex.usercenter.util.init.tasks;

import android.app.Application;

import com.ralsadex.usercenter.media_cache.CacheManager;
import com.ralsadex.usercenter.util.init.SyncInitTask;

import java.io.File;

public class MediaCacheInitTask extends SyncInitTask {
    public MediaCacheInitTask() {
        super("MediaCacheInitTask");
    }

    @Override
    protected void onInit(Application application) throws Throwable {
        super.onInit(application);
        File cacheDir = application.getCacheDir();
        CacheManager.getInstance().setCacheDir(new File(cacheDir, "u_media_cache"));
        CacheManager.getInstance().setMaxCacheSize(100 * 1024 * 1024L);
    }
}
