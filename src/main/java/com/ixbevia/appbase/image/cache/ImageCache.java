/*
 * Declares the storage contract that the memory and disk bitmap caches share, each keyed by
 * request.
 */
package com.ixbevia.appbase.image.cache;

import android.graphics.Bitmap;

import com.ixbevia.appbase.image.request.ImageRequest;

public interface ImageCache {

    void put(ImageRequest request, Bitmap bitmap);

    Bitmap get(ImageRequest request);

    void remove(ImageRequest request);
}
