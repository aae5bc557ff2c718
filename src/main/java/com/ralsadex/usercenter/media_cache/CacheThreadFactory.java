/*
 * An executor calls newThread once for each worker it adds. The shared AtomicInteger keeps the
 * numbers unique even when workers are created concurrently, and MIN_PRIORITY is Java's lowest, 1.
 */
package com.ralsadex.usercenter.media_cache;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the cache pool's threads "media-cache-1", "media-cache-2", ... and runs them at background
 * priority, so downloads do not compete with the screens.
 */
class CacheThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "media-cache-" + count.getAndIncrement());
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
