/*
 * Contract for anything that can fetch, cache and show one image request.
 */
package com.ixbevia.appbase.image.display;

public interface ImageLoader {

    void load(com.ixbevia.appbase.image.request.ImageRequest request);
}
