package com.ixbevia.appbase.image.compress;

import com.ixbevia.appbase.utils.ContextUtils;

/**
 * Where compressed images are written: subDir under the app's cache directory.
 */
public class CachePaths {

    public static String subDir = "/compress";

    public static String getRootPath() {
        return ContextUtils.getContext().getCacheDir().getAbsolutePath();
    }
}
