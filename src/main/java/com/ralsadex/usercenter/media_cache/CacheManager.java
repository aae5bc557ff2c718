package com.ralsadex.usercenter.media_cache;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Process-wide singleton holding the cache directory, the size limit, the download pool and the
 * in-flight downloads keyed by URL.
 */
public final class CacheManager {
    private static volatile CacheManager instance;

    private final MainThreadExecutor mainExecutor = new MainThreadExecutor();
    private final CacheExecutor downloadExecutor = new CacheExecutor();
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    private File cacheDir = null;
    /**
     * -1 means no limit, see DownloadTask.checkCacheSpace.
     */
    private long maxCacheSize = -1;


    private CacheManager() {

    }

    public static CacheManager getInstance() {
        // Double-checked locking. The volatile field makes the constructed instance visible to
        // other threads.
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    Executor getMainExecutor() {
        return mainExecutor;
    }

    public long getMaxCacheSize() {
        return maxCacheSize;
    }

    /**
     * Must be set before downloads or cleanup run, or they fail with "cache dir not set".
     */
    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public void setMaxCacheSize(long maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    /**
     * Clear unused caches
     *
     * @param keepResUrls caches not in this list will be removed
     * @return The runnable submitted for the cleanup
     */
    public final CompletionRunnable clearUnused(final List<String> keepResUrls) {
        CacheCleaner cleaner = new CacheCleaner(keepResUrls);
        CompletionRunnable completionRunnable = new CompletionRunnable(cleaner);
        try {
            // Cleanup runs on the same pool as downloads. A rejection is ignored and the runnable
            // is still returned.
            downloadExecutor.submit(completionRunnable);
        } catch (RejectedExecutionException ignore) {
        }
        return completionRunnable;
    }


    /**
     * Download a resource for cache
     *
     * @param url The URL of resource
     * @return The task downloading this url; an existing one is reused while it is still running
     */
    public final DownloadTask download(final String url) {
        // Lock-free lookup first, then re-checked under the lock, so one URL never gets two
        // tracked tasks at once.
        DownloadTask task = tasks.get(url);
        if (task == null) {
            synchronized (this) {
                task = tasks.get(url);
                if (task == null) {
                    task = new DownloadTask(url);
                    CompletionRunnable completionRunnable = new CompletionRunnable(task);
                    // The entry is removed on the main thread after the task ends, so a later call
                    // for the same URL starts a new task.
                    completionRunnable.setOnComplete(new Runnable() {
                        @Override
                        public void run() {
                            tasks.remove(url);
                        }
                    });
                    try {
                        // Tracked before submit so the removal always follows it. A rejected task is
                        // untracked again, still returned but never runs.
                        tasks.put(url, task);
                        downloadExecutor.submit(completionRunnable);
                    } catch (RejectedExecutionException ignore) {
                        tasks.remove(url);
                    }
                }
            }
        }
        return task;
    }


}
