/*
 * Crops a bitmap to a centred circle for Glide and can draw a coloured ring on its edge. The
 * constructor turns the width from dp into pixels and builds the stroke paint only when a colour
 * is given. Without a colour, borderPaint stays null and only the circle is drawn. The disk cache
 * key includes colour and width, so images with different borders are cached apart.
 */
package com.ixbevia.appbase.image.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleBorderTransformation extends BitmapTransformation {

    /**
     * Border width in pixels; it stays 0 when no colour is given.
     */
    private float borderWidth;
    private Paint borderPaint;
    private String borderColor;


    public CircleBorderTransformation() {
        this(null);
    }

    public CircleBorderTransformation(String borderColor) {
        this(borderColor, 2.0f);
    }

    public CircleBorderTransformation(String borderColor, float borderWidthDp) {
        // An empty or null colour leaves borderPaint null, which turns the border off in
        // cropCircle and updateDiskCacheKey.
        if (TextUtils.isEmpty(borderColor)) return;
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // For example, the default 2 dp on a density-3 screen gives 6 px.
        borderWidth = borderWidthDp * metrics.density;
        this.borderColor = borderColor;
        initPaint();
    }

    private void initPaint() {
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        borderPaint.setColor(Color.parseColor(borderColor));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected Bitmap transform(BitmapPool pool,
                                       Bitmap toTransform,
                                       int outWidth,
                                       int outHeight) {
        // The output size comes from the source's shorter side, not from outWidth or outHeight.
        return cropCircle(pool, toTransform);
    }

    private Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // For a 300x200 source, size is 200 and x is 50, y is 0, so the middle 200x200 square is
        // kept.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // A pooled bitmap is reused when one of this size exists; otherwise a new one is
        // allocated.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        float radius = size / 2f;
        float bStop;
        float iStop;
        if (borderPaint == null) {
            iStop = bStop = radius;
        } else {
            // The stroke is centred on its radius, so placing it half a width in keeps it inside
            // the bitmap. With radius 100 and width 6, the image fills to 94 and the ring covers
            // 94 to 100.
            iStop = radius - borderWidth;
            bStop = radius - borderWidth / 2f;
        }
        canvas.drawCircle(radius, radius, iStop, paint);

        if (borderPaint != null) {
            //画边框
            canvas.drawCircle(radius, radius, bStop, borderPaint);
        }

        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Without a border, every instance shares one key, so all plain circle crops share cache
        // entries.
        if (borderPaint == null) {
            messageDigest.update(getClass().getName().getBytes());
        } else {
            messageDigest.update((getClass().getName()
                    + "_" + borderColor
                    + "_" + borderWidth).getBytes());
        }
    }
}
