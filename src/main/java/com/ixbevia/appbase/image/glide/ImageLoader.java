/*
 * Glide helpers that each build one request and start it into an ImageView or a CustomTarget.
 * Overloads differ in four ways. The first is the owner given to Glide.with. The second is the
 * source, a URL string or a resource id. The third is the placeholder, either the caller's
 * defaultResId or R.drawable.ic_default_place. The fourth is the transform: all-corner
 * RoundTransformation for a non-zero radius, centerCrop, CircleBorderTransformation or caller
 * options. Fragment, Activity and most Context forms return silently when the owner is gone; the
 * first Context form and the Application forms have no guard.
 */
package com.ixbevia.appbase.image.glide;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ixbevia.appbase.R;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;

public class ImageLoader {

    /**
     * The JVM creates INSTANCE when getInstance first touches this holder class, and class
     * initialization makes that happen once even across threads.
     */
    private static class SingletonHolder {
        private final static ImageLoader INSTANCE = new ImageLoader();
    }

    public static ImageLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ImageLoader() {

    }

    /**
     * No owner guard, and the load goes through the application context, so the request follows
     * the application's lifecycle and is not cancelled when an Activity passed in goes away.
     */
    public void loadImage(Context context, String url, ImageView imageView, int defaultResId, Float radius) {
        RequestBuilder<Drawable> drawableRequestBuilder = com.bumptech.glide.Glide.with(context.getApplicationContext()).load(url);
        // radius is a boxed Float, so null throws NullPointerException on unboxing here, and 0
        // skips the rounding transform entirely.
        if (radius != 0) {
            drawableRequestBuilder = drawableRequestBuilder.apply(new RequestOptions().transform(new RoundTransformation(radius, RoundTransformation.CornerType.ALL)));
        }
        // defaultResId serves as both the loading placeholder and the error image, so a failed
        // load looks the same as a pending one.
        drawableRequestBuilder.placeholder(defaultResId)
                .error(defaultResId)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * A boxed Float with an Application argument resolves here in preference to the
     * primitive-float Context form, which would need unboxing.
     */
    public void loadImage(Application context, String url, ImageView imageView, Float radius) {
        RequestBuilder<Drawable> drawableRequestBuilder = com.bumptech.glide.Glide.with(context.getApplicationContext()).load(url);
        if (radius != 0) {
            drawableRequestBuilder = drawableRequestBuilder.apply(new RequestOptions().transform(new RoundTransformation(radius, RoundTransformation.CornerType.ALL)));
        }
        drawableRequestBuilder.placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public void loadImage(Application context, String url, ImageView imageView) {
        // centerCrop scales the image to fill the view and trims the overflow; the radius forms
        // leave it out.
        com.bumptech.glide.Glide.with(context.getApplicationContext()).load(url)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * resId is a resource id, and the Context is passed as given, not converted to its
     * application context.
     */
    public void loadImage(Application context, int resId, ImageView imageView) {
        com.bumptech.glide.Glide.with(context).load(resId)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Skips the request when the fragment is null, not attached to an activity, detached or being
     * removed, and the caller gets no signal either way.
     */
    public void loadImage(Fragment fragment, String url, ImageView imageView, int defaultResId, Float radius) {
        if (fragment == null || fragment.getActivity() == null || fragment.isDetached() || fragment.isRemoving()) {
            return;
        }
        // Glide.with(fragment) binds the request to that fragment's lifecycle, so it pauses and
        // clears along with the fragment.
        RequestBuilder<Drawable> drawableRequestBuilder = com.bumptech.glide.Glide.with(fragment).load(url);
        if (radius != 0) {
            drawableRequestBuilder = drawableRequestBuilder.apply(new RequestOptions().transform(new RoundTransformation(radius, RoundTransformation.CornerType.ALL)));
        }
        drawableRequestBuilder.placeholder(defaultResId)
                .error(defaultResId)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Same fragment check as the five-argument fragment overload.
     */
    public void loadImage(Fragment fragment, String url, ImageView imageView, Float radius) {
        if (fragment == null || fragment.getActivity() == null || fragment.isDetached() || fragment.isRemoving()) {
            return;
        }
        RequestBuilder<Drawable> drawableRequestBuilder = com.bumptech.glide.Glide.with(fragment).load(url);
        if (radius != 0) {
            drawableRequestBuilder = drawableRequestBuilder.apply(new RequestOptions().transform(new RoundTransformation(radius, RoundTransformation.CornerType.ALL)));
        }
        drawableRequestBuilder.placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Same fragment guard as above, with centerCrop and the default drawable.
     */
    public void loadImage(Fragment fragment, String url, ImageView imageView) {
        if (fragment == null || fragment.getActivity() == null || fragment.isDetached() || fragment.isRemoving()) {
            return;
        }
        com.bumptech.glide.Glide.with(fragment).load(url)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Resource-id version of the guarded fragment load.
     */
    public void loadImage(Fragment fragment, int resId, ImageView imageView) {
        if (fragment == null || fragment.getActivity() == null || fragment.isDetached() || fragment.isRemoving()) {
            return;
        }
        com.bumptech.glide.Glide.with(fragment).load(resId)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public void loadImage(Activity activity, String url, ImageView imageView, int defaultResId, Float radius) {
        // Glide.with throws IllegalArgumentException for a destroyed Activity, so this returns
        // first; isFinishing also drops loads for an Activity that is closing but not yet
        // destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        RequestBuilder<Drawable> drawableRequestBuilder = com.bumptech.glide.Glide.with(activity).load(url);
        if (radius != 0) {
            drawableRequestBuilder = drawableRequestBuilder.apply(new RequestOptions().transform(new RoundTransformation(radius, RoundTransformation.CornerType.ALL)));
        }
        drawableRequestBuilder.placeholder(defaultResId)
                .error(defaultResId)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * radius is a primitive float here, so unlike the Float forms it cannot be null.
     */
    public void loadImage(Context context, String url, ImageView imageView, float radius) {
        if (context == null) {
            return;
        }
        // Only an actual Activity instance is checked; an Application, a Service or a wrapper
        // around an Activity goes straight to Glide.with.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        // Glide ties the request to the Activity's lifecycle when the Context is one, otherwise to
        // the application's.
        RequestBuilder<Drawable> drawableRequestBuilder = com.bumptech.glide.Glide.with(context).load(url);
        if (radius != 0) {
            drawableRequestBuilder = drawableRequestBuilder.apply(new RequestOptions().transform(new RoundTransformation(radius, RoundTransformation.CornerType.ALL)));
        }
        drawableRequestBuilder.placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * An argument that is statically an Activity resolves here rather than to the Context
     * overload, so it has the same null, finishing and destroyed guard.
     */
    public void loadImage(Activity context, String url, ImageView imageView) {
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            return;
        }
        com.bumptech.glide.Glide.with(context).load(url)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Resource-id form with the Context guard, centerCrop and the default drawable.
     */
    public void loadImage(Context context, int resId, ImageView imageView) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        com.bumptech.glide.Glide.with(context).load(resId)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        com.bumptech.glide.Glide.with(context).load(url)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * CircleBorderTransformation is the only transform here; no centerCrop is added.
     */
    public void loadCircleImage(Activity activity, String url, ImageView imageView) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        com.bumptech.glide.Glide.with(activity).load(url)
                .apply(new RequestOptions().transform(new CircleBorderTransformation()))
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Any placeholder, error image or transform must come from requestOptions, which is applied as
     * given.
     */
    public void loadImage(Context context, String url, ImageView imageView, @org.jetbrains.annotations.NotNull com.bumptech.glide.request.BaseRequestOptions<RequestOptions> requestOptions) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        // diskCacheStrategy is set after apply, so ALL overrides any strategy carried in
        // requestOptions.
        com.bumptech.glide.Glide.with(context).load(url)
                .apply(requestOptions)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Activity-typed callers land here rather than on the Context form below; the result goes to
     * the CustomTarget's callbacks instead of a view, so the caller displays it.
     */
    public void loadImage(Activity context, String url, com.bumptech.glide.request.BaseRequestOptions<RequestOptions> requestOptions, @org.jetbrains.annotations.NotNull CustomTarget<Drawable> target) {
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            return;
        }
        RequestBuilder<Drawable> drawableRequestBuilder = com.bumptech.glide.Glide.with(context).load(url);
        // requestOptions may be null here, in which case only the disk strategy is set.
        if (requestOptions != null) drawableRequestBuilder = drawableRequestBuilder.apply(requestOptions);
        drawableRequestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(target);
    }

    public void loadImage(Context context, String url, com.bumptech.glide.request.BaseRequestOptions<RequestOptions> requestOptions, @org.jetbrains.annotations.NotNull CustomTarget<Drawable> target) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        RequestBuilder<Drawable> drawableRequestBuilder = com.bumptech.glide.Glide.with(context).load(url);
        if (requestOptions != null) drawableRequestBuilder = drawableRequestBuilder.apply(requestOptions);
        drawableRequestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(target);
    }

    /**
     * Same guards as above, but this requests a Bitmap and leaves out the diskCacheStrategy call that the
     * Drawable forms make.
     */
    public void loadBitmap(Context context, String url, com.bumptech.glide.request.BaseRequestOptions<RequestOptions> requestOptions, @org.jetbrains.annotations.NotNull CustomTarget<Bitmap> target) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        // asBitmap must come before load so the builder decodes to a Bitmap for the Bitmap target.
        RequestBuilder<Bitmap> bitmapRequestBuilder = com.bumptech.glide.Glide.with(context).asBitmap().load(url);
        if (requestOptions != null) bitmapRequestBuilder = bitmapRequestBuilder.apply(requestOptions);
        // Caching follows requestOptions, or Glide's own default when none is set.
        bitmapRequestBuilder.into(target);
    }

    /**
     * Resource-id counterpart of the Context target load, with the same null-options handling and
     * ALL disk strategy.
     */
    public void loadImage(Context context, int resId, com.bumptech.glide.request.BaseRequestOptions<RequestOptions> requestOptions, @org.jetbrains.annotations.NotNull CustomTarget<Drawable> target) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        RequestBuilder<Drawable> drawableRequestBuilder = com.bumptech.glide.Glide.with(context).load(resId);
        if (requestOptions != null) drawableRequestBuilder = drawableRequestBuilder.apply(requestOptions);
        drawableRequestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(target);
    }

}
