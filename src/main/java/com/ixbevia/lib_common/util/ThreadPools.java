/*
 * Provides three executors, each created on first request, with fixed thread counts: 3 for
 * network, 1 for serial and 5 for io, each with a 5 second keep-alive. Each ManagedExecutor builds
 * its ThreadPoolExecutor on the first execute and builds a new one after stop, so stop ends only
 * the current pool, not the executor.
 */
package com.ixbevia.lib_common.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    private static ManagedExecutor serialPool;

    private static ManagedExecutor networkPool;

    private static ManagedExecutor ioPool;

    public synchronized static ManagedExecutor getNetworkPool(){
        if (networkPool == null){
            networkPool = new ManagedExecutor(3, 3, 5);
        }
        return networkPool;
    }

    public synchronized static ManagedExecutor getSerialPool(){
        if (serialPool == null){
            serialPool = new ManagedExecutor(1, 1, 5);
        }
        return serialPool;
    }

    public synchronized static ManagedExecutor getIoPool(){
        if (ioPool == null){
            ioPool = new ManagedExecutor(5, 5, 5);
        }
        return ioPool;
    }

    public static class ManagedExecutor {
        private ThreadPoolExecutor executor;

        private int corePoolSize;
        private int maxPoolSize;
        private long keepAliveSeconds;

        private ManagedExecutor(int corePoolSize, int maxPoolSize, long keepAliveSeconds) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveSeconds = keepAliveSeconds;
        }

        /**
         * The LinkedBlockingQueue is unbounded, so extra tasks wait in order instead of being
         * rejected. For the serial pool this gives one task at a time in submission order, but
         * only within one pool instance: stop followed by execute starts a new pool beside the
         * draining one.
         */
        public synchronized void execute(Runnable r) {
            if (r == null) return;
            if (executor == null || executor.isShutdown()) {
                executor = new ThreadPoolExecutor(
                        corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(),
                        new ThreadPoolExecutor.AbortPolicy());
            }
            executor.execute(r);
        }

        public synchronized void remove(Runnable r) {
            if (executor != null) {
                // Only a task still waiting in the queue is removed; one that has started keeps
                // running.
                executor.getQueue().remove(r);
            }
        }

        public synchronized void stop() {
            if (executor != null) {
                executor.shutdown();
            }
        }
    }
}
