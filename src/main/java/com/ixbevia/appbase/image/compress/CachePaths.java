package com.ixbevia.appbase.image.compress;

/**
 * Where compressed images are written: subDir under the app's cache directory.
 */
public class CachePaths {

    public static String subDir = "/compress";

    public static String getRootPath() {
        return ImageStorage.getInternalCachePath();
    }
}
