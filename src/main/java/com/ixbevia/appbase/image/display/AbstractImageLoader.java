/*
 * Template for scheme-specific loaders: load looks the request up in the image cache and asks the
 * subclass's decodeBitmap only on a miss. It stores any non-null result, then posts the bitmap to
 * the request's ImageView on that view's thread. The cache comes from the SimpleImageLoader config
 * at construction, so SimpleImageLoader.init must run before any subclass is created.
 */
package com.ixbevia.appbase.image.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixbevia.appbase.image.cache.ImageCache;

/**
 * 该类主要封装了缓存的处理<br>
 * 因为加载图片的过程一般为解码图片和改变View<br>
 * 1.解码图片可能为读取本地or网络<br>
 * 2.改变View为主线程上改变ImageView<br>
 * 所以加载图片的过程中，只依赖子类1个方法就可以完成图片的加载<br>
 */
public abstract class AbstractImageLoader implements ImageLoader {

    private ImageCache cache;

    public AbstractImageLoader() {
        cache = SimpleImageLoader.getInstance().getConfig().getImageCache();
    }

    @Override
    public void load(final com.ixbevia.appbase.image.request.ImageRequest request) {
        // A miss returns null and is the only case that triggers decoding. A decode that yields
        // null is not cached, so the next request for the same image decodes again.
        Bitmap bitmap = getCachedBitmap(request);
        if (bitmap == null) {
            bitmap = decodeBitmap(request);
            cacheBitmap(request, bitmap);
        }
        postToView(request, bitmap);
    }

    public Bitmap getCachedBitmap(com.ixbevia.appbase.image.request.ImageRequest request) {
        return cache.get(request);
    }

    public abstract Bitmap decodeBitmap(com.ixbevia.appbase.image.request.ImageRequest request);

    /**
     * Called from the loading thread, so the view change goes onto the view's own message queue. A
     * request with no view is decoded and cached but never shown.
     */
    private void postToView(final com.ixbevia.appbase.image.request.ImageRequest request, final Bitmap bitmap) {
        ImageView imageView = request.getImageView();
        if (imageView != null) {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    applyBitmap(request, bitmap);
                }
            });
        }
    }

    private void applyBitmap(com.ixbevia.appbase.image.request.ImageRequest request, Bitmap bitmap) {
        ImageView imageView = request.getImageView();
        // The tag check leaves alone a view whose tag now holds another url, so a late result does
        // not overwrite a newer image.
        if (bitmap != null && imageView.getTag().equals(request.getUrl())) {
            imageView.setImageBitmap(bitmap);
        }
    }

    protected void cacheBitmap(com.ixbevia.appbase.image.request.ImageRequest request, Bitmap bitmap) {
        if (request != null && bitmap != null) {
            // The lock is on the class, so puts from every loader instance and every worker thread
            // run one at a time.
            synchronized (AbstractImageLoader.class) {
                cache.put(request, bitmap);
            }
        }
    }
}
