/*
 * Holds the loader's cache, request ordering and thread count. Defaults are set when the object is
 * constructed, and the nested Builder can override each one.
 */
package com.ixbevia.appbase.image.config;

import com.ixbevia.appbase.image.cache.ImageCache;
import com.ixbevia.appbase.image.cache.MemoryImageCache;
import com.ixbevia.appbase.image.order.DescendingComparator;
import com.ixbevia.appbase.image.order.RequestComparator;

public class ImageLoaderConfig {
    private ImageCache imageCache = new MemoryImageCache();
    private RequestComparator requestComparator = new DescendingComparator();
    /**
     * Defaults to one thread per available processor; setThreadCount stores whatever value it is
     * given.
     */
    private int threadCount = Runtime.getRuntime().availableProcessors();

    public ImageCache getImageCache() {
        return imageCache;
    }

    public RequestComparator getRequestComparator() {
        return requestComparator;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public static class Builder {
        /**
         * The builder changes this single instance directly. build therefore returns the same
         * object on every call, and setters called after build still change it.
         */
        private ImageLoaderConfig config;

        public Builder() {
            config = new ImageLoaderConfig();
        }

        public Builder setImageCache(ImageCache imageCache) {
            config.imageCache = imageCache;
            return this;
        }

        public Builder setRequestComparator(RequestComparator requestComparator) {
            config.requestComparator = requestComparator;
            return this;
        }

        public Builder setThreadCount(int size) {
            config.threadCount = size;
            return this;
        }

        public ImageLoaderConfig build() {
            return config;
        }
    }
}
