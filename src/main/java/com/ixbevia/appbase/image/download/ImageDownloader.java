/*
 * Copies a remote image into the DCIM file named by the url's key, then registers the url with the
 * media store. download goes through OkGo asynchronously, lets OkGo write its own file, copies
 * that file and reports progress. downloadFile fetches directly over HttpURLConnection and blocks
 * the calling thread. Both do the media store step in finally, so it runs even when the copy
 * failed.
 */
package com.ixbevia.appbase.image.download;

import com.ixbevia.appbase.image.compress.ImageKeys;
import com.ixbevia.appbase.image.compress.ImageStorage;
import com.ixbevia.appbase.utils.ContextUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {

    /**
     * Called with OkGo's totalSize first, then currentSize.
     */
    public interface ProgressListener {
        void onProgress(long totalSize, long currentSize);
    }

    public void download(final com.ixbevia.appbase.image.download.DownloadRequest request, final ProgressListener listener) {
        OkGo.<File>get(request.getUrl()).tag(this)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(Response<File> response) {
                        // The body is the file OkGo already wrote; it is copied rather than moved,
                        // so OkGo's file stays where it was.
                        File oldFile = response.body();
                        FileInputStream inputStream = null;
                        FileOutputStream outputStream = null;
                        try {
                            inputStream = new FileInputStream(oldFile);
                            // The name comes from ImageKeys.fromUrl, so each download of the same
                            // url writes to the same DCIM file.
                            outputStream = new FileOutputStream(ImageStorage.getDcimFile(ImageKeys.fromUrl(request.getUrl())));
                            int byteCount;
                            byte[] buffer = new byte[1024];
                            while ((byteCount = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, byteCount);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs before the streams close and whether or not the copy succeeded.
                            ImageStorage.addToMediaStore(ContextUtils.getContext(), request.getUrl());
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        // Progress is forwarded only when a listener was given.
                        if (listener != null) {
                            listener.onProgress(progress.totalSize, progress.currentSize);
                        }
                    }
                });
    }

    /**
     * Blocks until the copy ends, which is why ImageDownloadManager.load runs it on a pool thread.
     */
    public void downloadFile(DownloadRequest request) {
        URL url = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection conn = null;

        try {
            url = new URL(request.getUrl());
            conn = (HttpURLConnection) url.openConnection();

            inputStream = conn.getInputStream();

            // Opened only after the connection delivered a stream, so a request that fails to
            // connect leaves any existing file untouched.
            outputStream = new FileOutputStream(ImageStorage.getDcimFile(ImageKeys.fromUrl(request.getUrl())));
            byte[] buffer = new byte[1024];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, before the connection and streams are closed.
            ImageStorage.addToMediaStore(ContextUtils.getContext(), request.getUrl());
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Splits on a literal dot and returns the second piece, so "photo.jpg" gives "jpg". A string
     * with no dot throws ArrayIndexOutOfBoundsException.
     */
    private String getSecondSegment(String str) {
        return str.split("\\.")[1];
    }
}
