/*
 * Queues image requests by priority and spreads them over a fixed number of worker threads. add
 * stamps each new request with a rising sequence number that the priority order uses. start
 * creates the workers, and every worker takes from the same shared queue. Requests added before
 * start wait in the queue until a worker takes them.
 */
package com.ixbevia.appbase.image.request;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue {

    private final static String TAG = "c";
    /**
     * Ordering comes from ImageRequest.compareTo.
     */
    private BlockingQueue<ImageRequest> queue = new PriorityBlockingQueue<>();
    private RequestThread[] threads;
    /**
     * incrementAndGet makes the first sequence 1, and it stays unique across threads.
     */
    private AtomicInteger sequenceCounter = new AtomicInteger(0);
    private int threadCount;

    public RequestQueue(int threadCount) {
        this.threadCount = threadCount;
    }


    public void add(ImageRequest request) {
        // The contains check runs through ImageRequest.equals, before this request gets its
        // sequence.
        if (!queue.contains(request)) {
            request.setSequence(sequenceCounter.incrementAndGet());
            queue.add(request);
        } else {
            Log.e(TAG, "此请求已经存在 编号：" + request.getSequence());
        }

    }

    public void start() {
        startThreads();
    }


    private void startThreads() {
        threads = new RequestThread[threadCount];
        for (int i = 0; i < threadCount; i++) {
            threads[i] = new RequestThread(queue);
            threads[i].start();
        }
    }
}
