/*
 * Maps a url scheme to the loader that handles it. The table is static and filled once when the
 * class loads: http and https each get their own network loader, and file gets the file loader.
 */
package com.ixbevia.appbase.image.display;

import java.util.HashMap;
import java.util.Map;

public class SchemeLoaderRegistry {

    private static volatile SchemeLoaderRegistry instance;

    private static final Map<String, ImageLoader> loaders = new HashMap<>();

    static {
        // Creating these loaders reads SimpleImageLoader's config, so this class must not load
        // before SimpleImageLoader.init or its static initialization fails.
        register("http", new com.ixbevia.appbase.image.display.NetworkImageLoader());
        register("https", new com.ixbevia.appbase.image.display.NetworkImageLoader());
        register("file", new com.ixbevia.appbase.image.display.FileImageLoader());
    }

    public static com.ixbevia.appbase.image.display.SchemeLoaderRegistry getInstance() {
        if (instance == null) {
            synchronized (com.ixbevia.appbase.image.display.SchemeLoaderRegistry.class) {
                if (instance == null) {
                    instance = new com.ixbevia.appbase.image.display.SchemeLoaderRegistry();
                }
            }
        }
        return instance;
    }

    private static void register(String scheme, ImageLoader loader) {
        loaders.put(scheme, loader);
    }

    public ImageLoader getLoader(String scheme) {
        ImageLoader loader = null;
        // An unregistered scheme, for example "content", yields null.
        if (loaders.containsKey(scheme)) {
            loader = loaders.get(scheme);
        }
        return loader;
    }
}
