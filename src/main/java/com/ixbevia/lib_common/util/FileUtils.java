package com.ixbevia.lib_common.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * The file of that name in the app's download folder, which is created when missing.
     */
    public static File localFile(String name) {
        File dir = ResourceUtils.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = new File(ResourceUtils.getContext().getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * Tells the media scanner about the file downloaded from url.
     */
    public static void notifyDownloaded(Context context, String url) {
        MediaScannerConnection.scanFile(context, new String[]{localFile(UrlUtils.fileName(url)).getPath()}, null, null);
    }
}
