/*
 * Starts file downloads from a URL through one lazily created shared instance: load queues a
 * DownloadTask on a serial pool that runs Downloader.fetch, while downloadWithProgress hands the
 * request to Downloader.download with a progress listener.
 */
package com.ixbevia.lib_common.download;

import com.ixbevia.lib_common.util.ThreadPools;

public class DownloadManager {
    private volatile static DownloadManager instance;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                // The second null check under the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public synchronized void load(String url) {
        DownloadRequest request = new DownloadRequest();
        request.setUrl(url);
        ThreadPools.getSerialPool().execute(new DownloadTask(request));
    }
    public synchronized void downloadWithProgress(String url, Downloader.ProgressListener listener) {
        DownloadRequest request = new DownloadRequest();
        request.setUrl(url);
        new Downloader().download(request, listener);
    }

    public static class DownloadTask implements Runnable {

        private DownloadRequest request;

        public DownloadTask(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            new Downloader().fetch(request);
        }
    }
}
