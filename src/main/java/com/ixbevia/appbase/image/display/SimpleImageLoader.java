/*
 * Entry point of the image library. init builds the single instance from a config and starts a
 * request queue with the configured thread count. display wraps an ImageView and url in a request
 * and enqueues it for the queue's threads. The loaders read their cache through getInstance, which
 * throws until init has run.
 */
package com.ixbevia.appbase.image.display;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.ixbevia.appbase.image.compress.ImageStorage;
import com.ixbevia.appbase.image.config.ImageLoaderConfig;
import com.ixbevia.appbase.image.request.ImageRequest;
import com.ixbevia.appbase.image.request.RequestQueue;

import java.io.File;

public class SimpleImageLoader {

    private static volatile SimpleImageLoader instance;

    private ImageLoaderConfig config;
    private RequestQueue taskDispatcher;

    private SimpleImageLoader(ImageLoaderConfig config) {
        this.config = config;
        taskDispatcher = new RequestQueue(config.getThreadCount());
        taskDispatcher.start();
    }

    /**
     * Throws UnsupportedOperationException before init, which is why constructing any loader
     * depends on init having run.
     */
    public static SimpleImageLoader getInstance() {
        if (instance == null)
            throw new UnsupportedOperationException("请先初始化SimpleImageLoader");
        return instance;
    }

    /**
     * Only the first config counts; later calls return the existing instance and ignore their
     * argument.
     */
    public static SimpleImageLoader init(ImageLoaderConfig config) {
        if (instance == null) {
            synchronized (SimpleImageLoader.class) {
                if (instance == null) {
                    instance = new SimpleImageLoader(config);
                }
            }
        }
        return instance;
    }

    public ImageLoaderConfig getConfig() {
        return config;
    }

    /**
     * Reads the cache only: a miss returns null and starts no load.
     */
    public Bitmap getBitmap(ImageRequest request) {
        return getConfig().getImageCache().get(request);
    }

    public File getCacheFile(ImageRequest request) {
        return getPictureFile(request.getKey());
    }

    /**
     * Same location that NetworkImageLoader downloads to, so a key resolves to the same file in
     * both.
     */
    private File getPictureFile(String pictureName) {
        File rootFile = new File(ImageStorage.getExternalFilesPath(Environment.DIRECTORY_PICTURES));
        if (!rootFile.exists()) {
            rootFile.mkdir();
        }
        return new File(rootFile, pictureName);
    }

    /**
     * Returns at once; fetching and decoding happen on the queue's threads.
     */
    public void display(ImageView imageView, String url) {
        ImageRequest request = new ImageRequest(imageView, url);
        taskDispatcher.add(request);
    }
}
