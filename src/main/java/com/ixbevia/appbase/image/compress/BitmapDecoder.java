/*
 * Decodes a bitmap scaled down toward a requested size in two passes through the subclass's
 * decodeWithOptions. The first call reads only the bounds. calculateSampleSize then sets the
 * sample size on the same options object and turns bounds-only mode off for the second, full
 * decode.
 */
package com.ixbevia.appbase.image.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Subclasses supply decodeWithOptions, which must honour the options passed in: the first call expects only
 * bounds, the second the pixels.
 */
public abstract class BitmapDecoder {

    public Bitmap decodeSampled(int width, int height) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeWithOptions(options);

        calculateSampleSize(options, width, height);

        return decodeWithOptions(options);
    }

    private void calculateSampleSize(BitmapFactory.Options options, int width, int height) {
        int ow = options.outWidth;
        int oh = options.outHeight;
        int sampleSize = 1;
        if (ow <= width && oh <= height) {
            sampleSize = 1;
        } else {
            // Each axis ratio is rounded and the larger one wins. For example, 4000x3000 into
            // 1000x1000 gives round(4.0)=4 and round(3.0)=3, so inSampleSize is 4.
            int widthRatio = Math.round((float) ow / (float) width);
            int heightRatio = Math.round((float) oh / (float) height);
            sampleSize = Math.max(widthRatio, heightRatio);
        }
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;
    }

    public abstract Bitmap decodeWithOptions(BitmapFactory.Options options);
}
