/*
 * Carries per-image compression limits: output format, maximum dimensions, maximum file size and
 * quality. The setters normalise out-of-range file size and quality values.
 */
package com.ixbevia.appbase.image.config;

import android.graphics.Bitmap;

import com.ixbevia.appbase.image.compress.ScreenUtils;

public class ImageOptions {
    private Bitmap.CompressFormat compressFormat;
    /**
     * Both bounds are read from the real screen size each time an instance is created.
     */
    private int maxWidth = ScreenUtils.getRealScreenSize().x;
    private int maxHeight = ScreenUtils.getRealScreenSize().y;
    private long maxFileSize = 250000L;
    private int quality = 0;
    public String cacheName;

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public void setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public long getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(long maxFileSize) {
        // Zero or a negative value means no limit and is stored as Long.MAX_VALUE. For example, 0
        // becomes 9,223,372,036,854,775,807.
        this.maxFileSize = maxFileSize <= 0 ? Long.MAX_VALUE : maxFileSize;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        // Clamps the value to the range 0 to 100, so -5 becomes 0 and 150 becomes 100.
        if (quality < 0) quality = 0;
        else if (quality > 100) quality = 100;
        this.quality = quality;
    }
}
