/*
 * Works as a Glide BitmapTransformation that rounds a bitmap's corners with a radius rounded to
 * whole pixels. equals, hashCode and updateDiskCacheKey are all built from the class name, radius
 * and cornerType. Because of this, Glide's memory and disk caches keep transformations with
 * different settings apart.
 */
package com.ixbevia.lib_common.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Rounds the corners of a bitmap by radius px.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        ALL
    }

    private final float radius;
    private final CornerType cornerType;

    public RoundedCornersTransformation(float radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The float radius is rounded for Glide: 4.5f gives 5 px and 4.4f gives 4 px.
        return TransformationUtils.roundedCorners(pool, toTransform, Math.round(radius));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).radius == radius
                && ((RoundedCornersTransformation) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // The key text for radius 4 is the class name followed by "4.0ALL". The disk cache key
        // hashes the same text, so equal instances also give equal cache keys.
        return (getClass().getName() + radius + cornerType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + radius + cornerType).getBytes());
    }
}
