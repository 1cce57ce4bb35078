/*
 * Stand-in for OkGo 3's FileCallback: saves the body to a file in the external storage
 * "download" folder, named after the response or the URL, and reports progress on the
 * main thread.
 */
package com.lzy.okgo.callback;

import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * This stub always saves into the download folder of external storage, under the name from the
 * response or the URL; OkGo's FileCallback also has constructors that take a target folder and
 * file name.
 */
public abstract class FileCallback extends AbsCallback<File> {
    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        File folder = new File(Environment.getExternalStorageDirectory(), "download");
        if (!folder.exists() && !folder.mkdirs()) throw new java.io.IOException("cannot create " + folder);
        File file = new File(folder, netFileName(response));
        long total = body.contentLength();
        long current = 0;
        long lastPost = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                long now = System.currentTimeMillis();
                if (now - lastPost >= 300 || current == total) {
                    lastPost = now;
                    postProgress(total, current);
                }
            }
        }
        if (current != total) postProgress(total < 0 ? current : total, current);
        return file;
    }

    private void postProgress(long total, long current) {
        final Progress progress = new Progress();
        progress.totalSize = total;
        progress.currentSize = current;
        OkGo.getInstance().getDelivery().post(() -> downloadProgress(progress));
    }

    private static String netFileName(okhttp3.Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            int i = disposition.toLowerCase().indexOf("filename=");
            if (i >= 0) {
                String name = disposition.substring(i + 9).replace("\"", "").trim();
                if (!name.isEmpty()) return name;
            }
        }
        List<String> segments = response.request().url().pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return TextUtils.isEmpty(last) ? System.currentTimeMillis() + "_tmp" : last;
    }
}
