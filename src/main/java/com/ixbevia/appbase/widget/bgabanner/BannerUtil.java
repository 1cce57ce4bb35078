/*
 * Static helpers for banner views: unit conversion, view reset, collection emptiness checks, and
 * sampled decoding of drawable resources into bitmaps. createImageView passes an ImageSize's
 * bounds to decodeSampledBitmap, which calls decodeBitmapResult. That method reads the image
 * bounds and derives a target size with computeTargetSize, called once per axis with the arguments
 * swapped. It then picks a power-of-two sample with calcInSampleSize, decodes in RGB_565 and
 * scales down any excess that is left. Failures come back as a bitmap/error pair instead of a
 * thrown exception, so the caller can recognise an out-of-memory error and retry smaller.
 */
package com.ixbevia.appbase.widget.bgabanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;

public class BannerUtil {

    private BannerUtil() {

    }

    /**
     * Both conversions truncate toward zero through the int cast, so 1.5 dp at density 1.0 gives 1
     * px.
     */
    public static int dipToPx(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * The view may be given a null bitmap if every decode attempt fails. It is made clickable so
     * it reports clicks.
     */
    public static ImageView createImageView(Context context, @DrawableRes int drawableResId, ImageSize imageSize, ImageView.ScaleType scaleType) {
        ImageView imageView = new ImageView(context);

        Bitmap decodedSampledBitmap = decodeSampledBitmap(context, drawableResId, imageSize.getMaxWidth(), imageSize.getMaxHeight(), imageSize.getMinWidth(), imageSize.getMinHeight());
        imageView.setImageBitmap(decodedSampledBitmap);

        imageView.setClickable(true);
        imageView.setScaleType(scaleType);
        return imageView;
    }

    /**
     * Undoes any page-transform state: visible, fully opaque, zero translation and rotation, unit
     * scale, and pivots recentred on the measured size. A null list is ignored.
     */
    public static void resetViews(List<? extends View> views) {
        if (views == null) return;
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
            ViewCompat.setAlpha(view, 1);
            ViewCompat.setPivotX(view, view.getMeasuredWidth() * 0.5f);
            ViewCompat.setPivotY(view, view.getMeasuredHeight() * 0.5f);
            ViewCompat.setTranslationX(view, 0);
            ViewCompat.setTranslationY(view, 0);
            ViewCompat.setScaleX(view, 1);
            ViewCompat.setScaleY(view, 1);
            ViewCompat.setRotationX(view, 0);
            ViewCompat.setRotationY(view, 0);
            ViewCompat.setRotation(view, 0);
        }
    }

    /**
     * True only for a non-null, non-empty collection whose size is greater than index; a null or
     * empty collection gives false for every index.
     */
    public static boolean isValidIndex(int index, Collection collection) {
        return isNoneEmpty(collection) && index < collection.size();
    }

    /**
     * Returns true as soon as any argument is null or empty, testing the first before the varargs;
     * with no extra arguments only the first is tested.
     */
    public static boolean isAnyEmpty(Collection collection1, Collection... collections2) {
        if (collection1 == null || collection1.isEmpty()) {
            return true;
        }

        for (Collection object : collections2) {
            if (object == null || object.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    public static boolean isNoneEmpty(Collection collection1, Collection... collections2) {
        return !BannerUtil.isAnyEmpty(collection1, collections2);
    }

    // 按最大宽高解码资源图片，内存不足时宽高减半重试
    @Nullable
    public static Bitmap decodeSampledBitmap(@NonNull Context context, int resId, int maxWidth, int maxHeight, float minWidth, float minHeight) {
        // If a result is ever null, continue jumps to the while test, which fails on null, so the
        // method returns null.
        BitmapResult<Throwable> bitmapResult;
        do {
            bitmapResult = decodeBitmapResult(context, resId, maxWidth, maxHeight);
            if (bitmapResult == null) {
                continue;
            }
            // A missing bitmap halves both bounds before the while test, and the loop repeats only
            // when the failure was an OutOfMemoryError and both halved bounds still exceed the
            // minimums. Example: 800x600 with minimums 100x100 retries at 400x300, then at
            // 200x150, and then 100x75 fails the test, so null is returned.
            if (bitmapResult.first == null) {
                maxHeight /= 2;
                maxWidth /= 2;
                continue;
            }
            break;

        } while (bitmapResult != null && bitmapResult.second instanceof OutOfMemoryError && maxWidth > minWidth && maxHeight > minHeight);

        if (bitmapResult == null) {
            return null;
        }

        return bitmapResult.first;
    }

    /**
     * Every path produces a pair: a bitmap with a null error, or null with the caught
     * OutOfMemoryError or Exception. The finally block closes whichever stream is still
     * referenced, also after a failure part-way through.
     */
    public static BitmapResult<Throwable> decodeBitmapResult(@NonNull Context context, @DrawableRes int resId, int maxWidth, int maxHeight) {
        InputStream is = null;
        BitmapResult<Throwable> result;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores two bytes per pixel instead of ARGB_8888's four, and drops alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            // Both bounds zero means no limit: the resource is decoded once at full size, with no
            // sampling or scaling.
            if (maxWidth == 0 && maxHeight == 0) { // Bitmap原始大小
                is = context.getResources().openRawResource(resId);
                result = new BitmapResult<Throwable>(BitmapFactory.decodeStream(is, null, options), null);
                is.close();
            } else {

                is = context.getResources().openRawResource(resId);
                // This first pass fills only outWidth and outHeight without allocating pixels. The
                // stream is closed afterwards and a new one is opened for the real decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, options);
                is.reset();
                is.close();

                int outWidth = options.outWidth;
                int outHeight = options.outHeight;

                // One helper serves both axes by swapping width and height arguments. Example: a
                // 1080x1920 source with max 720x400 gives width 225 (400 divided by the ratio
                // 1.78) and height 400, which keeps the source aspect ratio.
                int targetWidth = BannerUtil.computeTargetSize(maxWidth, maxHeight, outWidth, outHeight);// 计算宽度
                int targetHeight = BannerUtil.computeTargetSize(maxHeight, maxWidth, outHeight, outWidth);// 计算高度

                options.inJustDecodeBounds = false;
                // Continuing the example, sampling 1080x1920 toward 225x400 gives inSampleSize 4,
                // so the decode produces 270x480.
                options.inSampleSize = calcInSampleSize(options, targetWidth, targetHeight);

                options.inPreferredConfig = Bitmap.Config.RGB_565;

                is = context.getResources().openRawResource(resId);
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                is.close();

                // Sampling only divides by powers of two, so the result can still exceed the
                // target. Such a bitmap is rescaled to exactly the target size with filtering, and
                // the sampled copy is recycled; in the example, 270x480 becomes 225x400.
                if (bitmap != null && (bitmap.getWidth() > targetWidth || bitmap.getHeight() > targetHeight)) {
                    Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
                    bitmap.recycle(); // Bitmap recycle
                    result = new BitmapResult<Throwable>(newBitmap, null);
                } else {
                    result = new BitmapResult<Throwable>(bitmap, null);
                }

            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            result = new BitmapResult<Throwable>(null, e);
        } catch (Exception e) {
            e.printStackTrace();
            result = new BitmapResult<Throwable>(null, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * first holds the decoded bitmap or null; second holds the caught error or null.
     */
    private static class BitmapResult<S extends Throwable> extends Pair<Bitmap, S> {

        BitmapResult(@Nullable Bitmap first, @Nullable S second) {
            super(first, second);
        }

    }

    /**
     * Returns the size along the axis named first in the arguments, and callers swap the arguments
     * to get the other axis. A zero bound means that axis is unconstrained.
     */
    public static int computeTargetSize(int maxWidth, int maxHeight, int outWidth, int outHeight) {
        if (maxWidth == 0 && maxHeight == 0) {
            return outWidth;
        } else {
            // Only the other axis is bounded, so this one is scaled by the factor that brings
            // outHeight to maxHeight: max height 400 on a 1080x1920 source gives 1080 times about
            // 0.208, which is 225.
            if (maxWidth == 0) {
                double height = maxHeight;
                double h = outHeight;
                double ratio = height / h;
                return (int) (outWidth * ratio);
            } else {
                // Only this axis is bounded, so its bound is returned unchanged; the swapped call
                // for the other axis lands in the branch above and scales proportionally.
                if (maxHeight == 0) {
                    return maxWidth;
                } else {
                    // Both axes are bounded, so the image is fitted inside the box. If filling
                    // this axis would push the other past its bound, this axis is shrunk by the
                    // aspect ratio instead.
                    double h = outHeight;
                    double w = outWidth;
                    double ratio = h / w;
                    if (maxWidth * ratio > maxHeight) {
                        return (int) (maxHeight / ratio);
                    } else {
                        return maxWidth;
                    }
                }
            }
        }
    }

    /**
     * Doubles the sample size while half of each source dimension, divided by the current sample,
     * still meets its request. It stops before one more doubling would take either half-dimension
     * below its request. A zero request on either axis disables sampling and returns 1.
     */
    public static int calcInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (reqWidth != 0 && reqHeight != 0) {
            int height = options.outHeight;
            int width = options.outWidth;
            int inSampleSize = 1;
            // inSampleSize配置
            if (height > reqHeight || width > reqWidth) {
                int halfHeight = height / 2;
                int halfWidth = width / 2;
                while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                    inSampleSize *= 2;
                }
            }
            return inSampleSize;
        } else {
            return 1;
        }
    }

}
