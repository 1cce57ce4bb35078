/*
 * Saves the file a URL points to under a local name derived from that URL, then announces it
 * through FileUtils.notifyDownloaded, in one of two ways. download is asynchronous: OkGo's
 * FileCallback fetches the file, forwards progress to an optional listener, and the saved file is
 * then copied to the local path. fetch runs on the calling thread, opens a plain HTTP connection
 * and streams the body straight to that path. Both print IO errors and return normally, so a
 * caller learns of a failure only by the missing notification.
 */
package com.ixbevia.lib_common.download;

import com.ixbevia.lib_common.util.FileUtils;
import com.ixbevia.lib_common.util.ResourceUtils;
import com.ixbevia.lib_common.util.UrlUtils;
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

public class Downloader {
    /**
     * Called from downloadProgress with the total and current byte counts taken from OkGo's
     * Progress.
     */
    public interface ProgressListener {
        void onProgress(long totalSize, long currentSize);
    }

    /**
     * The request is tagged with this Downloader instance, so only a cancel by tag with that same
     * object matches it.
     */
    public void download(DownloadRequest request, ProgressListener progressListener) {
        OkGo.<File>get(request.getUrl()).tag(this)
                .execute(new FileCallback(){

                    @Override
                    public void onSuccess(Response<File> response) {
                        // response.body() is the file OkGo's callback wrote; its bytes are copied
                        // to the path built from the URL's file name.
                        File file = response.body();
                        FileInputStream fileInputStream = null;
                        FileOutputStream fileOutputStream = null;
                        try {
                            fileInputStream = new FileInputStream(file);
                            fileOutputStream = new FileOutputStream(
                                    FileUtils.localFile(UrlUtils.fileName(request.getUrl()))
                            );
                            // Copies in 1024-byte chunks; read returns -1 only at end of stream,
                            // and write uses len, so a short last chunk of, say, 300 bytes writes
                            // only those 300.
                            byte[] buff = new byte[1024];
                            int len = 0;
                            while ((len = fileInputStream.read(buff)) != -1) {
                                fileOutputStream.write(buff, 0, len);
                            }
                            // Only a completed copy is announced.
                            FileUtils.notifyDownloaded(ResourceUtils.getContext(), request.getUrl());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // Each stream closes in its own try, so an error closing the input
                            // does not stop the output from closing.
                            if (fileInputStream != null) {
                                try {
                                    fileInputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (fileOutputStream != null) {
                                try {
                                    fileOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        // A null listener just skips progress reporting.
                        if (progressListener != null) progressListener.onProgress(progress.totalSize, progress.currentSize);
                    }
                });
    }
    /**
     * 拉取下载文件
     *
     * @param request 请求
     */
    public void fetch(DownloadRequest request) {
        // Declared before the try so finally can release whatever was opened before an exception.
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // openConnection plus getInputStream performs the GET; an error status of 400 or above
            // makes getInputStream throw an IOException, which skips the copy and the
            // notification.
            urlConnection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            inputStream = urlConnection.getInputStream();

            // Opened only after the connection succeeds, so a failed request creates no local
            // file.
            outputStream = new FileOutputStream(
                    FileUtils.localFile(UrlUtils.fileName(request.getUrl()))
            );

            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, len);
            }
            outputStream.flush();
            // Only a completed download is announced; a failed connection or copy is only printed.
            FileUtils.notifyDownloaded(ResourceUtils.getContext(), request.getUrl());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the part after the first dot, e.g. "name.tar.gz" gives "tar"; a string with no dot
     * leaves no index 1 and throws ArrayIndexOutOfBoundsException.
     */
    private String secondSegment(String string) {
        return string.split("\\.")[1];
    }
}
