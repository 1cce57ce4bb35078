/*
 * Holds three shared executors that are created lazily, with 1, 3 and 5 threads. Each getter is
 * synchronized on the class, so concurrent first calls still create only one instance. Each
 * TaskExecutor builds its ThreadPoolExecutor on the first execute and builds a new one if the old
 * one was stopped, so stop and then execute starts a fresh pool.
 */
package com.ixbevia.appbase.image.compress;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    private static TaskExecutor threePool;
    private static TaskExecutor onePool;
    private static TaskExecutor fivePool;

    public static synchronized TaskExecutor getThreePool() {
        if (threePool == null) {
            threePool = new TaskExecutor(3, 3, 5L);
        }
        return threePool;
    }

    public static synchronized TaskExecutor getOnePool() {
        if (onePool == null) {
            onePool = new TaskExecutor(1, 1, 5L);
        }
        return onePool;
    }

    public static synchronized TaskExecutor getFivePool() {
        if (fivePool == null) {
            fivePool = new TaskExecutor(5, 5, 5L);
        }
        return fivePool;
    }

    public static class TaskExecutor {
        private ThreadPoolExecutor executor;
        private int corePoolSize;
        private int maxPoolSize;
        private long keepAliveSeconds;

        /**
         * Only the settings are stored here; no threads exist until execute is called.
         */
        private TaskExecutor(int corePoolSize, int maxPoolSize, long keepAliveSeconds) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveSeconds = keepAliveSeconds;
        }

        public synchronized void execute(Runnable runnable) {
            // Null tasks are ignored silently rather than passed on to the pool.
            if (runnable == null) {
                return;
            }

            if (executor == null || executor.isShutdown()) {
                // Core and maximum sizes are equal and the queue has no bound, so extra tasks wait
                // in line instead of adding threads.
                executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        Executors.defaultThreadFactory(),
                        new ThreadPoolExecutor.AbortPolicy());
            }
            executor.execute(runnable);
        }

        /**
         * Only tasks still waiting in the queue can be removed; a running task keeps running.
         */
        public synchronized void remove(Runnable what) {
            if (executor != null) {
                executor.getQueue().remove(what);
            }
        }

        /**
         * shutdown lets queued and running tasks finish but refuses new ones until execute builds
         * a new pool.
         */
        public synchronized void stop() {
            if (executor != null) {
                executor.shutdown();
            }
        }
    }
}
