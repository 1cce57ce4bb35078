/*
 * Turns picked or captured images into file paths, bitmaps, compressed bytes and Base64 strings.
 * getPath resolves a Uri to a readable file, and loadBitmap decodes that file down-sampled by
 * powers of two. compressBitmap and compressBitmapToSize encode the bitmap and share finish, which
 * optionally writes the bytes to outPath and fills an ImageInfo. Most failures end in null rather
 * than an exception.
 */
package com.ixbevia.appbase.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.ixbevia.appbase.bean.ImageInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image files: content Uri to path, decoding with down-sampling, compression and Base64.
 */
public class UriUtils {

    /**
     * The file path behind a file or content Uri; a content Uri without a path is copied to the
     * cache directory.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        // Media-store Uris usually expose the file path in the DATA column; providers without that
        // column, or with an empty value, fall through to copying.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path)) {
                    return path;
                }
            }
        } catch (Exception ignored) {
        }
        // The name comes from the Uri's hash, so picking the same Uri again overwrites the same
        // cache file.
        File out = new File(context.getCacheDir(), "picked_" + Math.abs(uri.toString().hashCode()));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isPng(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds-only decode fills outMimeType without allocating pixels; when the file cannot
        // be decoded, a .png extension decides.
        return "image/png".equals(options.outMimeType) || (options.outMimeType == null && path != null && path.toLowerCase().endsWith(".png"));
    }

    /**
     * Decodes the file down-sampled so that it fits maxWidth x maxHeight (0 means no limit).
     */
    public static Bitmap loadBitmap(String path, int maxWidth, int maxHeight, Bitmap.CompressFormat format) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while halving once more still leaves a side at or above its limit,
        // e.g. 4000x3000 with limits 1000x1000 stops at 4 and decodes 1000x750. A decoded side can
        // therefore end anywhere below twice its limit; an undecodable file leaves outWidth at -1
        // and the sample at 1.
        while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth)
                || (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // PNG keeps ARGB_8888 for its alpha; other formats decode as RGB_565, which uses half the
        // memory per pixel and has no alpha.
        options.inPreferredConfig = format == Bitmap.CompressFormat.PNG ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Lowers the quality step by step (not below minQuality) until the output fits maxBytes.
     */
    public static Bitmap compressBitmapToSize(Bitmap bitmap, String outPath, Bitmap.CompressFormat format, long maxBytes,
                                              int minQuality, boolean saveToFile, boolean needBitmap, ImageInfo info) {
        if (bitmap == null) {
            return null;
        }
        int quality = 100;
        byte[] bytes = compress(bitmap, format, quality);
        // PNG ignores quality, so it is encoded once. Other formats drop from 100 in steps of 10
        // while the output exceeds maxBytes; e.g. minQuality 60 allows five tries, and the last
        // bytes are used even if still too large.
        while (bytes.length > maxBytes && quality - 10 >= minQuality && format != Bitmap.CompressFormat.PNG) {
            quality -= 10;
            bytes = compress(bitmap, format, quality);
        }
        // The returned bitmap is the input one; only the encoded bytes reflect the chosen quality.
        return finish(bitmap, bytes, outPath, saveToFile, needBitmap, info);
    }

    public static Bitmap compressBitmap(Bitmap bitmap, String outPath, Bitmap.CompressFormat format, int quality,
                                        boolean saveToFile, boolean needBitmap, ImageInfo info) {
        if (bitmap == null) {
            return null;
        }
        return finish(bitmap, compress(bitmap, format, quality), outPath, saveToFile, needBitmap, info);
    }

    private static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(format, quality, os);
        return os.toByteArray();
    }

    private static Bitmap finish(Bitmap bitmap, byte[] bytes, String outPath, boolean saveToFile, boolean needBitmap, ImageInfo info) {
        if (saveToFile) {
            // A failed write is only printed; the method still fills info and returns the bitmap,
            // so the result does not show the failure.
            try (OutputStream os = new FileOutputStream(outPath)) {
                os.write(bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (info != null) {
            info.setWidth(bitmap.getWidth());
            info.setHeight(bitmap.getHeight());
            // Width and height are the bitmap's own, while size is the encoded byte count.
            info.setSize(bytes.length);
            if (info.isNeedBase64()) {
                info.setBase64String(Base64.encodeToString(bytes, Base64.NO_WRAP));
            }
            if (needBitmap) {
                info.setBitmap(bitmap);
            }
        }
        return bitmap;
    }

    public static String fileToBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
            }
            return Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format) {
        return bitmap == null ? null : Base64.encodeToString(compress(bitmap, format, 100), Base64.NO_WRAP);
    }

    /**
     * A local file path, or Base64 data (with or without a "data:image/...;base64," head).
     */
    public static Bitmap decodeBitmap(String pathOrBase64) {
        if (TextUtils.isEmpty(pathOrBase64)) {
            return null;
        }
        // An existing file is decoded first, so a path is never read as Base64.
        if (new File(pathOrBase64).isFile()) {
            return BitmapFactory.decodeFile(pathOrBase64);
        }
        try {
            // Drops everything up to and including the first comma, e.g. a
            // "data:image/png;base64," head; without a comma indexOf gives -1 and the whole string
            // is kept.
            String data = pathOrBase64.substring(pathOrBase64.indexOf(',') + 1);
            // Base64.decode throws IllegalArgumentException on malformed input, which maps to
            // null, the same result as bytes that are not an image.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
