/*
 * Fixed-size thread pool for cache work; tasks beyond the thread count wait in an unbounded queue.
 */
package com.ralsadex.usercenter.media_cache;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class CacheExecutor extends ThreadPoolExecutor {

    public CacheExecutor() {
        super(calculatePoolSize(), calculatePoolSize(), 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new CacheThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    private static int calculatePoolSize() {
        // Twice the processors plus one, at least three: 4 processors give 9 threads, 1 processor
        // gives 3.
        return Math.max(Runtime.getRuntime().availableProcessors() * 2 + 1, 3);
    }
}
