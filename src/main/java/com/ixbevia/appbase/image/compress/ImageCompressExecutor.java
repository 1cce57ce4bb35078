/*
 * Runs image compression tasks on a small pool owned by a lazily created singleton and signals the
 * end of each batch on the main thread. compressImages posts a coordinator job to ThreadManager
 * with a delay of 200. That job queues one CompressTask per image index, waits on a CountDownLatch
 * sized to the list, then posts the callback through a lazily created main-looper Handler. cancel
 * replaces the pool.
 */
package com.ixbevia.appbase.image.compress;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.ixbevia.appbase.bean.ImageInfo;
import com.ixbevia.appbase.utils.AppUtils2;
import com.ixbevia.appbase.utils.ThreadManager;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageCompressExecutor implements Executor {

    private ExecutorService executor;
    /**
     * Numbers threads from 1 in creation order, so the two-thread pool gets "ImageCompressExecutor
     * #1" and "#2".
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ImageCompressExecutor #" + this.mCount.getAndIncrement());
        }
    };

    private static ImageCompressExecutor instance;

    /**
     * Creates the single instance on the first call.
     */
    public static ImageCompressExecutor getInstance() {
        if (instance == null) {
            instance = new ImageCompressExecutor();
        }
        return instance;
    }

    private static android.os.Handler mainHandler;

    private synchronized static android.os.Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new android.os.Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private ImageCompressExecutor() {
        int cpuCount = AppUtils2.getCpuCount();
        // Four or more cores give two worker threads and fewer give one, so this pool compresses
        // at most two images at once.
        if (cpuCount >= 4) {
            executor = Executors.newFixedThreadPool(2, THREAD_FACTORY);
        } else {
            executor = Executors.newSingleThreadExecutor(THREAD_FACTORY);
        }
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones; a dropped CompressTask is run here
     * against the shut-down pool, so it skips its image and counts its batch's latch down. The
     * replacement is always single-threaded and uses the default thread factory, whatever the core
     * count.
     */
    public synchronized void cancel() {
        Log.e("ImageCompressExecutor", "cancel");
        for (Runnable dropped : executor.shutdownNow()) {
            if (dropped instanceof CompressTask) {
                dropped.run();
            }
        }
        executor = null;
        executor = Executors.newSingleThreadExecutor();
    }

    public boolean isShutdown() {
        return executor.isShutdown();
    }

    private static final String TAG = "ImageCompressExecutor";

    public void compressImages(Context context, ArrayList<? extends ImageInfo> images, Runnable callback) {
        if (images != null && images.size() != 0) {
            ThreadManager.postToThreadDelayed(3, new Runnable() {
                @Override
                public void run() { 
                    // One latch count per image, and each CompressTask is handed the latch. The
                    // wait runs on the ThreadManager thread rather than in the pool, so a
                    // single-thread pool cannot block on itself.
                    CountDownLatch latch = new CountDownLatch(images.size());
                    for (int i = 0; i < images.size(); i++) {
                        // The executor field is read when this job runs, so tasks go to whichever
                        // pool cancel last installed.
                        executor.execute(new CompressTask(context, latch, images, i));
                    }
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        // After an interrupt the finally block still posts the callback, so it can
                        // run before every task has finished.
                        e.printStackTrace();
                    } finally {
                        if (callback != null) {
                            try {
                                // Posting through the main-looper Handler runs the callback on the
                                // main thread; any Throwable from posting is logged, not thrown.
                                getMainHandler().post(callback);
                            } catch (Throwable throwable) {
                                Log.e(TAG, "executeImageCompress", throwable);
                            }
                        }
                    }
                }
            }, 200);
        }
    }
}
