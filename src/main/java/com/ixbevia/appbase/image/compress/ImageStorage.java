/*
 * Resolves app cache and external storage paths, registers media files with MediaStore and writes
 * text files. addToMediaStore picks image or video by suffix and maps the name into the app's
 * external DCIM files directory. It inserts a row built from that file's name, size and the
 * current time, but only if the file exists there. writeFile relies on createFileIfAbsent, which
 * relies on ensureDir for the parent directory.
 */
package com.ixbevia.appbase.image.compress;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.ixbevia.appbase.utils.ContextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ImageStorage {
    public static String getInternalCachePath() {
        return ContextUtils.getContext().getCacheDir().getAbsolutePath();
    }

    public static String getExternalCachePath() {
        // getExternalCacheDir returns null when shared storage is unavailable, and there is no
        // mount check here, so that case ends in a NullPointerException.
        return ContextUtils.getContext().getExternalCacheDir().getAbsolutePath();
    }

    public static String getExternalFilesPath(String dir) {
        if (!isSdCardMounted()) {
            // Throws IllegalStateException when external storage is not mounted, and getDcimFile,
            // and through it addToMediaStore, passes this on to callers.
            throw new IllegalStateException("没有SD卡");
        }
        return ContextUtils.getContext().getExternalFilesDir(dir).getAbsolutePath();
    }

    public static String getExternalStoragePath() {
        if (!isSdCardMounted()) {
            throw new IllegalStateException("没有SD卡");
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getExternalCacheFilePath(String file) {
        StringBuilder builder = new StringBuilder();
        builder.append(getExternalCachePath())
                .append(File.separator)
                .append(file);
        return builder.toString();
    }

    public static void addToMediaStore(Context context, String file) {
        // isImageFile ignores the case of the suffix, so a name like "PHOTO.JPG" is an image.
        if (isImageFile(file)) {
            // The row points at the DCIM file named from file, not at file itself, and nothing is
            // inserted if that DCIM file does not exist.
            insertImage(context, getDcimFile(ImageKeys.getFileName(file)).getPath());
        } else {
            insertVideo(context, getDcimFile(ImageKeys.getFileName(file)).getPath());
        }
    }

    private static void insertImage(Context context, String path) {
        File f = new File(path);
        if (!f.exists()) {
            return;
        }
        ContentValues values = buildMediaValues(path);
        String mimeType = getImageMimeType(path);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        context.getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static void insertVideo(Context context, String path) {
        File f = new File(path);
        if (!f.exists()) {
            return;
        }
        ContentValues values = buildMediaValues(path);
        String mimeType = getVideoMimeType(path);
        // Images.Media.MIME_TYPE is the shared MediaColumns mime_type column, so this key also
        // fits the video row.
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static ContentValues buildMediaValues(String path) {
        ContentValues values = new ContentValues();
        File file = new File(path);
        // One timestamp fills both DATE_MODIFIED and DATE_ADDED, so the row shows the insert time
        // rather than the file's own modification time.
        long time = System.currentTimeMillis();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time);
        values.put(MediaStore.MediaColumns.DATE_ADDED, time);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        return values;
    }

    private static String getVideoMimeType(String filePath) {
        String lowerPath = filePath.toLowerCase();
        // Matches on the suffix alone, with no dot, so "clip.3gp" gives video/3gp and an unlisted
        // type such as "clip.mkv" falls back to video/mp4.
        if (lowerPath.endsWith("mp4") || lowerPath.endsWith("mpeg4")) {
            return "video/mp4";
        } else if (lowerPath.endsWith("3gp")) {
            return "video/3gp";
        }
        return "video/mp4";
    }

    private static String getImageMimeType(String filePath) {
        String lowerPath = filePath.toLowerCase();
        if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg")) {
            return "image/jpeg";
        } else if (lowerPath.endsWith("png")) {
            return "image/png";
        } else if (lowerPath.endsWith("gif")) {
            return "image/gif";
        }
        return "image/jpeg";
    }

    public static boolean isImageFile(String path) {
        String lowerPath = path.toLowerCase();
        // Any path whose lowercase form ends in one of these four suffixes counts, dot or not;
        // anything else, webp included, goes down the video branch of addToMediaStore.
        return lowerPath.endsWith("jpg") || lowerPath.endsWith("png") || lowerPath.endsWith("jpeg") || lowerPath.endsWith("gif");
    }

    public static File getOrCreateDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // mkdir makes only the last path level and its result is ignored, so the returned File
            // may not exist when a parent is missing.
            file.mkdir();
        }
        return file;
    }

    public static File getDcimFile(String fileName) {
        File dir = new File(ImageStorage.getExternalFilesPath(Environment.DIRECTORY_DCIM));
        if (!dir.exists()) {
            dir.mkdir();
        }
        return new File(dir, fileName);
    }

    public static boolean ensureDir(File file) {
        if (file == null) {
            return false;
        }
        // An existing plain file at the path returns false; otherwise mkdirs creates every missing
        // level.
        return file.exists() ? file.isDirectory() : file.mkdirs();
    }

    public static boolean createFileIfAbsent(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            // An existing directory at this path returns false rather than counting as present.
            return file.isFile();
        }
        if (!ensureDir(file.getParentFile())) {
            return false;
        }
        try {
            // createNewFile returns false if the file appeared after the exists check above.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean writeFile(File file, String content, boolean append) {
        if (file == null || content == null) return false;
        if (!createFileIfAbsent(file)) {
            Log.e("FileIOUtils", "create file <" + file + "> failed.");
            return false;
        }
        BufferedWriter bw = null;
        try {
            // append chooses between adding to the end and truncating; FileWriter encodes with the
            // platform default charset.
            bw = new BufferedWriter(new FileWriter(file, append));
            bw.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bw != null) {
                try {
                    // A failure while closing is only printed, so the method still returns the
                    // true from the try block.
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean isSdCardReady() {
        // Same test as isSdCardMounted, since Environment.MEDIA_MOUNTED is the string "mounted".
        return "mounted".equals(Environment.getExternalStorageState());
    }
}
