/*
 * Lazily builds one shared thread pool and hands it out, building a fresh one when none exists yet
 * or the last one was shut down. The pool has a fixed size of processors plus one, an unbounded
 * queue, and core threads that time out after five idle seconds, so it holds no threads while
 * idle. Its threads come from a factory that names them per pool and makes them non-daemon with
 * normal priority.
 */
package app.core.launch.optimizer.concurrent.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class LaunchExecutor {
    private static ThreadPoolExecutor pool;

    public static Executor getExecutor() {
        if (pool == null || pool.isShutdown()) {
            // With 4 processors this gives 5 threads for both the core and the maximum size.
            int nThread = Runtime.getRuntime().availableProcessors() + 1;
            pool = new ThreadPoolExecutor(nThread, nThread, 5, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory());
            pool.allowCoreThreadTimeOut(true);
        }
        return pool;
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger threadPoolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;
        private final AtomicInteger threadNumber;

        NamedThreadFactory() {
            this.threadNumber = new AtomicInteger(1);
            SecurityManager s = System.getSecurityManager();
            this.group = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            this.namePrefix = "launch-optimizer-pool-" + threadPoolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(this.group, r, this.namePrefix + this.threadNumber.getAndIncrement(), 0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != 5) {
                t.setPriority(5);
            }
            return t;
        }
    }
}
