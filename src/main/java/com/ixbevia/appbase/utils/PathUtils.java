package com.ixbevia.appbase.utils;

import java.io.File;

/**
 * Paths of picked and captured files.
 */
public class PathUtils {

    /**
     * The absolute path of the file as it was written, or null when nothing was written there.
     */
    public static String getOriginalPath(File file) {
        return file != null && file.exists() ? file.getAbsolutePath() : null;
    }
}
