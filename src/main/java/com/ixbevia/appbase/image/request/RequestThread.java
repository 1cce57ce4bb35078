/*
 * Worker thread that takes requests from the shared queue and passes each to the loader registered
 * for its url scheme.
 */
package com.ixbevia.appbase.image.request;

import android.util.Log;

import com.ixbevia.appbase.image.display.SchemeLoaderRegistry;

import java.util.concurrent.BlockingQueue;

public class RequestThread extends Thread {
    private final static String TAG = "b";
    private BlockingQueue<ImageRequest> queue;

    public RequestThread(BlockingQueue<ImageRequest> queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        String scheme = null;
        while (!isInterrupted()) {
            try {
                // Blocks until a request is available.
                ImageRequest request = queue.take();
                scheme = extractScheme(request.getUrl());

                // A null scheme from extractScheme is still passed to getLoader.
                SchemeLoaderRegistry.getInstance().getLoader(scheme).load(request);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    private String extractScheme(String url) {
        if (url.contains("://")) {
            return url.split("://")[0];
        }
        Log.e(TAG, "不支持的图片url类型");
        return null;
    }
}
