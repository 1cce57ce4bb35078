/*
 * Single entry point for saving remote images to the gallery. load hands the url to a background
 * pool as a DownloadTask that fetches it over a plain connection. download starts an asynchronous
 * fetch with progress callbacks. Both only build a DownloadRequest and return, so synchronized
 * serializes that setup, not the downloads themselves.
 */
package com.ixbevia.appbase.image.download;

import com.ixbevia.appbase.image.compress.ThreadPools;

public class ImageDownloadManager {

    private static volatile ImageDownloadManager instance;

    private ImageDownloadManager() {
    }

    public static ImageDownloadManager getInstance() {
        if (instance == null) {
            synchronized (ImageDownloadManager.class) {
                if (instance == null) {
                    instance = new ImageDownloadManager();
                }
            }
        }
        return instance;
    }

    public synchronized void load(String url) {
        //网络请求并保存到本地
        com.ixbevia.appbase.image.download.DownloadRequest request = new com.ixbevia.appbase.image.download.DownloadRequest();
        request.setUrl(url);
        com.ixbevia.appbase.image.download.ImageDownloadManager.DownloadTask task = new com.ixbevia.appbase.image.download.ImageDownloadManager.DownloadTask(request);
        // The task runs on the pool thread, so errors there are only printed and never reach the
        // caller.
        ThreadPools.getOnePool().execute(task);
    }

    public synchronized void download(String url, final com.ixbevia.appbase.image.download.ImageDownloader.ProgressListener listener) {
        com.ixbevia.appbase.image.download.DownloadRequest request = new com.ixbevia.appbase.image.download.DownloadRequest();
        request.setUrl(url);
        // Uses a new downloader per call; progress arrives through the listener, which may be
        // null.
        new com.ixbevia.appbase.image.download.ImageDownloader().download(request, listener);
    }

    /**
     * Wraps a request as a Runnable so it can run on the thread pool.
     */
    public static class DownloadTask implements Runnable {

        private com.ixbevia.appbase.image.download.DownloadRequest request;

        public DownloadTask(com.ixbevia.appbase.image.download.DownloadRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            new com.ixbevia.appbase.image.download.ImageDownloader().downloadFile(request);
        }
    }
}
