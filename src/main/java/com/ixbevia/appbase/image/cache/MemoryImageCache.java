/*
 * Keeps decoded bitmaps in an in-process LRU map keyed by request URL. The map is capped at one
 * eighth of the maximum heap, with sizes counted in kilobytes.
 */
package com.ixbevia.appbase.image.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.ixbevia.appbase.image.request.ImageRequest;

public class MemoryImageCache implements ImageCache {

    /**
     * For a 256 MB heap: 268,435,456 / 1024 / 8 = 32,768 KB.
     */
    private static final int CACHE_SIZE_KB = (int) (Runtime.getRuntime().maxMemory() / 1024L / 8L);
    private LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(CACHE_SIZE_KB) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return calculateSize(key, value);
        }

        protected int calculateSize(String key, Bitmap bitmap) {
            // The division rounds down, so a 10x10 ARGB_8888 bitmap (400 bytes) counts as 0 KB
            // against the limit.
            return bitmap.getByteCount() / 1024;
        }
    };

    @Override
    public void put(ImageRequest request, Bitmap bitmap) {
        lruCache.put(request.getUrl(), bitmap );
    }

    @Override
    public Bitmap get(ImageRequest request) {
        return lruCache.get(request.getUrl());
    }

    @Override
    public void remove(ImageRequest request) {
        lruCache.remove(request.getUrl());
    }
}
