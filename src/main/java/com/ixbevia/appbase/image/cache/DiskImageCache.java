/*
 * Stores bitmaps as JPEG files in a size-bounded DiskLruCache under the external pictures
 * directory, keyed by the request URL. The constructor opens the cache once. put writes through an
 * editor that is then committed or aborted, get decodes a snapshot back into a Bitmap, and remove
 * deletes the entry. I/O failures are printed and swallowed, so callers never see an exception and
 * get null when a read fails.
 */
package com.ixbevia.appbase.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.ixbevia.appbase.image.compress.ImageStorage;
import com.ixbevia.appbase.image.disk.DiskLruCache;
import com.ixbevia.appbase.image.disk.IoUtils;
import com.ixbevia.appbase.image.request.ImageRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskImageCache implements ImageCache {

    /**
     * Assigned only in initDiskCache, and left null if opening the cache throws.
     */
    private DiskLruCache diskCache;
    private static final int ONE_MEGABYTE = 1024 * 1024;

    public DiskImageCache(Context context) {
        initDiskCache(context);
    }

    private void initDiskCache(Context context) {
        // Only the final directory is created by mkdir, so its parent directories must already
        // exist.
        File diskCacheDir = getCacheDirectory();
        if (!diskCacheDir.exists()) {
            diskCacheDir.mkdir();
        }
        try {
            // The size limit works out to 50 * 1,048,576 = 52,428,800 bytes.
            diskCache = DiskLruCache.open(diskCacheDir, 1, 1, 50 * ONE_MEGABYTE);//50M
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File getCacheDirectory() {
        return new File(ImageStorage.getExternalFilesPath(Environment.DIRECTORY_PICTURES));
    }

    @Override
    public void put(ImageRequest request, Bitmap bitmap) {
        try {
            // When edit returns null, nothing is written for this URL.
            DiskLruCache.Editor edit = diskCache.edit(request.getUrl());
            if (edit != null) {
                // The written value is committed only when writeBitmap reports success, and
                // aborted otherwise.
                if (writeBitmap(bitmap, edit.newOutputStream(0))) {
                    edit.commit();
                } else {
                    edit.abort();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean writeBitmap(Bitmap bitmap, OutputStream newOutputStream) {
        BufferedOutputStream os = new BufferedOutputStream(newOutputStream);
        // Quality 100 keeps the most JPEG detail, but JPEG has no alpha channel, so any
        // transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        try {
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream also closes the editor stream it wraps, so that stream
            // is closed before put calls commit or abort.
            IoUtils.closeQuietly(os);
        }
        return true;
    }

    @Override
    public Bitmap get(ImageRequest request) {
        try {
            DiskLruCache.Snapshot snapshot = diskCache.get(request.getUrl());
            if (snapshot != null) {
                // Decodes value 0 and closes its stream. Null is returned when the entry is absent
                // or an IOException occurs.
                InputStream in = snapshot.newInputStream(0);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                IoUtils.closeQuietly(in);
                return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void remove(ImageRequest request) {
        try {
            diskCache.remove(request.getUrl());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
