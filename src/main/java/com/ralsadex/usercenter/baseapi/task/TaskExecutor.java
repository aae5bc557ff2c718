/*
 * Provides one shared thread pool for background work and a main-thread Handler for posting
 * results back. getInstance must be called first, because the instance constructor is what creates
 * the static pool. execute and postToMain both ignore null runnables.
 */
package com.ralsadex.usercenter.baseapi.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralsadex.usercenter.baseapi.common.Logger;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    private static final String     TAG;
    // 线程池
    private static       ExecutorService executor;
    private static volatile TaskExecutor instance;
    // CPU核心数量
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // 最大线程数
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2;
    // 工作队列，存放超出线程的任务.并发量太大的话，只执行线程池队列中的任务，超出队列的任务被丢弃
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(1024);
    // 创建线程
    private static final ThreadFactory           threadFactory;

    // 主线程消息处理
    private static final Handler         mainHandler;

    private TaskExecutor(Context context) {
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        initExecutor();
    }

    private void initExecutor() {
        // The pool has 2 core threads and a maximum of twice the CPU count (8 on a 4-core device),
        // and idle threads end after 60 seconds. Because the queue holds up to 1024 tasks, threads
        // beyond the two core ones start only once the queue is full.
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(
                2,
                MAX_POOL_SIZE,
                60L,
                TimeUnit.SECONDS,
                workQueue,
                threadFactory,
                new RejectedTaskHandler()) {
            @Override
            public void execute(Runnable command) {
                super.execute(command);
            }
        };
        // Lets even the two core threads end when idle, so the pool can shrink to no threads.
        poolExecutor.allowCoreThreadTimeOut(true);
        executor = poolExecutor;
    }

    static {
        TAG = "a";
        // Numbers each new thread's name with a counter that starts at 1.
        threadFactory = new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "MangoTask #" + count.getAndIncrement());
            }
        };

        // 主线程消息处理
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static TaskExecutor getInstance(Context context) {
        // Double-checked locking. The volatile field makes the published instance visible to other
        // threads.
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    // Only the first caller's context is used; later calls return the existing
                    // instance whatever context they pass.
                    instance = new TaskExecutor(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void postToMain(Runnable runnable) {
        if (runnable != null) {
            mainHandler.post(runnable);
        }
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            executor.execute(runnable);
        }
    }

    private static class RejectedTaskHandler implements RejectedExecutionHandler {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // A rejected task is only logged and never run. Rejection happens when the queue is
            // full and the maximum number of threads are busy.
            Logger.warn(TAG, "There are too many tasks currently ");
        }
    }

}
