/*
 * Compresses one entry of a shared image list into a file in the cache directory, then stores that
 * file's path on the entry. A caller creates one task per list index and waits on the shared
 * CountDownLatch. The latch is counted down in finally, so each task releases it exactly once,
 * whether it compressed, skipped or failed. Entries are skipped when ImageCompressExecutor has
 * been shut down, the source path is empty, or the source file does not exist; their destPath is
 * then left unset.
 */
package com.ixbevia.appbase.image.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixbevia.appbase.bean.ImageInfo;
import com.ixbevia.appbase.image.config.ImageOptions;
import com.ixbevia.appbase.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class CompressTask implements Runnable {
    private Context mContext;
    private CountDownLatch latch;

    private ArrayList<? extends ImageInfo> images;
    private int mPosition;

    public CompressTask(Context context, CountDownLatch downLatch, ArrayList<? extends ImageInfo> images, int position) {
        mContext = context;
        this.latch = downLatch;
        this.images = images;
        mPosition = position;
    }

    @Override
    public void run() {
        try {
            if (!ImageCompressExecutor.getInstance().isShutdown()) {
                ImageInfo info = images.get(mPosition);
                String uri = info.getSrcPath();
                if (!TextUtils.isEmpty(uri)) {
                    File srcFile = new File(uri);
                    if (srcFile.exists()) {
                        ImageOptions options = info.getCompressOptions();
                        // The directory path is a plain string concatenation, so the separator
                        // must come from the root path or subDir.
                        File cacheDir = new File(CachePaths.getRootPath() + CachePaths.subDir);
                        if (!cacheDir.exists()) {
                            cacheDir.mkdir();
                        }
                        // The output file is named after the entry's name, so two entries with the
                        // same name write to the same cache file.
                        File tmpFile = new File(cacheDir, info.getName());
                        String tmpPath = tmpFile.getAbsolutePath();
                        Bitmap.CompressFormat format = options.getCompressFormat();
                        // Without an explicit format, PNG sources stay PNG and everything else
                        // becomes JPEG.
                        if (format == null) {
                            format = UriUtils.isPng(uri) ?
                                    Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
                        }
                        //压缩尺寸
                        Bitmap bitmap = UriUtils.loadBitmap(uri, options.getMaxWidth(), options.getMaxHeight(), format);
                        //压缩质量
                        int fixQuality = options.getQuality();
                        // A quality of 0 means compress to a target size, which is the smaller of
                        // maxFileSize and the source length: with a maximum of 200000 bytes and a
                        // 150000-byte source, the target is 150000.
                        if (fixQuality == 0) {
                            //按大小压缩图片
                            bitmap = UriUtils.compressBitmapToSize(bitmap, tmpPath,
                                    format, options.getMaxFileSize() > srcFile.length() ? srcFile.length() : options.getMaxFileSize(),
                                    60,true,info.isNeedBitmap(),info);
                        } else {
                            //按质量压缩图片
                            bitmap = UriUtils.compressBitmap(bitmap, tmpPath, format, fixQuality, true,info.isNeedBitmap(),info);
                        }
                        // The bitmap is kept only when the entry asks for it; otherwise it is
                        // recycled at once to free its pixel memory.
                        if(bitmap != null && !bitmap.isRecycled() && !info.isNeedBitmap()){
                            bitmap.recycle();
                        }
                        // Reached only when no step above threw, so a set destPath means the
                        // compressed file was written through this path.
                        info.setDestPath(tmpPath);
                    }
                }
            }
        } catch (Throwable e) {
            // Errors are only printed; the entry simply keeps no destPath.
            e.printStackTrace();
        } finally {
            latch.countDown();
        }
    }
}
