/*
 * Wraps Glide in a lazily created singleton that loads URL strings or drawable resource ids into
 * an ImageView, a CustomTarget, or a Bitmap target. The overloads differ in what they pass to
 * Glide.with: the application context, a Fragment, an Activity, or a plain Context. That choice
 * sets the lifecycle the request follows. Each method chains load, an optional rounded-corner,
 * circle or caller-supplied transformation, placeholder and error images, and usually
 * DiskCacheStrategy.ALL, then calls into(). Most Activity and Context overloads return silently
 * when the context is null or is an Activity that is finishing or destroyed. Glide refuses to
 * start a load for a destroyed Activity. No state is kept apart from the singleton instance.
 */
package com.ixbevia.lib_common.glide;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ixbevia.lib_common.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.ixbevia.appbase.image.glide.CircleBorderTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    //单例模式
    private ImageLoader() {
    }

    /**
     * The holder class is initialised only on the first getInstance call. JVM class initialisation
     * then creates INSTANCE exactly once, with no explicit locking.
     */
    private static class SingletonHolder {
        private static final ImageLoader INSTANCE = new ImageLoader();
    }

    public static ImageLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }



    /**
     * Passes the application context to Glide, so the request follows the application lifecycle
     * rather than the caller's screen. It keeps running even if that screen goes away. The
     * caller's placeholder is shown while loading and also on failure.
     */
    public void loadRoundedPlaceholder(Context mContext, String url, ImageView imageView, int placeholder, Float radius) {

        RequestBuilder<Drawable> builder = Glide.with(mContext.getApplicationContext()).load(url);
        // The Float is unboxed for the comparison. A radius of 0 leaves the image untransformed.
        // Any other value, for example 8f, builds a RoundedCornersTransformation(8f,
        // CornerType.ALL) that rounds every corner.
        if (radius != 0) {
            builder = builder.apply(new RequestOptions().transform(new RoundedCornersTransformation(radius, RoundedCornersTransformation.CornerType.ALL)));
        }
        // The same placeholder resource is passed to both placeholder and error.
        builder.placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Same steps as the application-context loadRoundedPlaceholder, but it always uses
     * R.drawable.ic_default_place for both the placeholder and the error image.
     */
    public void loadRounded(Application application, String url, ImageView imageView, Float radius) {
        RequestBuilder<Drawable> builder = Glide.with(application.getApplicationContext()).load(url);
        if (radius != 0) {
            builder = builder.apply(new RequestOptions().transform(new RoundedCornersTransformation(radius, RoundedCornersTransformation.CornerType.ALL)));
        }
        builder.placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * centerCrop scales the image to fill the view and trims the overflow. No corner rounding is
     * applied here.
     */
    public void loadPlaceholder(Application application, String url, ImageView imageView) {
        Glide.with(application.getApplicationContext()).load(url)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Loads a local drawable resource by id instead of a URL, using the same default placeholder,
     * centerCrop and disk caching as the URL variant.
     */
    public void loadResourcePlaceholder(Application application, int resId, ImageView imageView) {
        Glide.with(application).load(resId)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    ///////////////////////////////////
    /// SUPPORT FRAGMENT
    ///////////////////////////////////

    public void loadRoundedPlaceholder(Fragment mFragment, String url, ImageView imageView, int placeholder, Float radius) {
        // Returns before Glide.with when the fragment is null, detached or being removed. No
        // request is then tied to a fragment that is going away, and the view keeps whatever it
        // showed before.
        if (mFragment == null || mFragment.isDetached() || mFragment.isRemoving()) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(mFragment).load(url);
        if (radius != 0) {
            builder = builder.apply(new RequestOptions().transform(new RoundedCornersTransformation(radius, RoundedCornersTransformation.CornerType.ALL)));
        }
        builder.placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Unlike the Fragment loadRoundedPlaceholder, this overload checks nothing before
     * Glide.with(mFragment). The request follows the fragment's lifecycle.
     */
    public void loadRounded(Fragment mFragment, String url, ImageView imageView, Float radius) {
        RequestBuilder<Drawable> builder = Glide.with(mFragment).load(url);
        if (radius != 0) {
            builder = builder.apply(new RequestOptions().transform(new RoundedCornersTransformation(radius, RoundedCornersTransformation.CornerType.ALL)));
        }
        builder.placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public void loadPlaceholder(Fragment mFragment, String url, ImageView imageView) {
        Glide.with(mFragment).load(url)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public void loadResourcePlaceholder(Fragment mFragment, int resId, ImageView imageView) {
        Glide.with(mFragment).load(resId)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    ///////////////////////////////////
    /// ACTIVITY
    ///////////////////////////////////
    public void loadRoundedPlaceholder(Activity mActivity, String url, ImageView imageView, int placeholderResId, Float radius) {
        // Skips the load for a null, finishing or destroyed Activity, which Glide.with would not
        // accept.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(mActivity).load(url);
        if (radius != 0) {
            builder = builder.apply(new RequestOptions().transform(new RoundedCornersTransformation(radius, RoundedCornersTransformation.CornerType.ALL)));
        }
        builder.placeholder(placeholderResId)
                .error(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * This overload takes a primitive float, whereas the Application and Fragment ones take a
     * Float. Java prefers overloads that need no boxing. So loadRounded(app, url, view, 8f), with
     * an Application and a float literal, resolves here rather than to the Application overload.
     * Passing a Float object instead selects the Application overload.
     */
    public void loadRounded(Context mContext, String url, ImageView imageView, float radius) {
        if (mContext == null) {
            return;
        }
        // Only Activity contexts are checked for finishing or destroyed. Other Context types go
        // straight to Glide.with, which picks the request scope from the context type.
        if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(mContext).load(url);
        if (radius != 0) {
            builder = builder.apply(new RequestOptions().transform(new RoundedCornersTransformation(radius, RoundedCornersTransformation.CornerType.ALL)));
        }
        builder.placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * An Activity argument resolves to this overload rather than the Context one, because Activity
     * is the more specific type. Glide.with receives the Activity directly.
     */
    public void loadPlaceholder(Activity mActivity, String url, ImageView imageView) {
        Glide.with(mActivity).load(url)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * An Application argument resolves to the Application overload. An Activity, or any other
     * Context, lands here and goes through the Activity lifecycle check.
     */
    public void loadResourcePlaceholder(Context mContext, int resId, ImageView imageView) {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }
        Glide.with(mContext).load(resId)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Same lifecycle checks as the other Context overloads, then a centerCrop load of the URL with
     * the default placeholder and error image.
     */
    public void loadPlaceholder(Context mContext, String url, ImageView imageView) {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }
        Glide.with(mContext).load(url)
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * CircleBorderTransformation is applied to the loaded image before it is shown, after the same
     * null, finishing and destroyed checks as the other Activity overloads.
     */
    public void loadCircle(Activity mActivity, String url, ImageView imageView) {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        Glide.with(mActivity).load(url)
                .apply(new RequestOptions().transform(new CircleBorderTransformation()))
                .placeholder(R.drawable.ic_default_place)
                .error(R.drawable.ic_default_place)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * options is applied before diskCacheStrategy, so the ALL strategy replaces any disk cache
     * strategy set in options. Placeholders come only from options.
     */
    public void loadWithOptions(Context mContext, String url, ImageView imageView, @NonNull BaseRequestOptions<RequestOptions> options) {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }
        // The caller's options supply any transformation, scaling or placeholder; this method adds
        // none of its own.
        Glide.with(mContext).load(url)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Delivers the loaded Drawable to the caller's CustomTarget instead of an ImageView. The
     * target's callbacks decide what happens on ready, cleared and failed. A null options argument
     * is skipped, so the load runs with Glide's defaults plus DiskCacheStrategy.ALL.
     */
    public void loadWithOptionsListener(Activity mActivity, String url, BaseRequestOptions<RequestOptions> options, @NonNull CustomTarget<Drawable> target) {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(mActivity).load(url);
        if (options != null) {
            builder = builder.apply(options);
        }
        builder.diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target);
    }

    /**
     * Context version of the target-based load. Only an Activity context is checked for finishing
     * or destroyed before the request starts.
     */
    public void loadWithOptionsListener(Context mContext, String url, BaseRequestOptions<RequestOptions> options, @NonNull CustomTarget<Drawable> target) {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(mContext).load(url);
        if (options != null) {
            builder = builder.apply(options);
        }
        builder.diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target);
    }

    /**
     * asBitmap makes Glide decode to a Bitmap for the target instead of a Drawable. No disk cache
     * strategy is set here, so it comes from options or, when options is null, from Glide's
     * default.
     */
    public void loadBitmap(Context mContext, String url, BaseRequestOptions<RequestOptions> options, @NonNull CustomTarget<Bitmap> target) {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }
        RequestBuilder<Bitmap> builder = Glide.with(mContext)
                .asBitmap().load(url);
        if (options != null) {
            builder = builder.apply(options);
        }
        builder.into(target);
    }

    /**
     * Same flow as the Context target-based URL load, but the source is a local drawable resource
     * id.
     */
    public void loadResourceWithOptionsListener(Context mContext, int resId, BaseRequestOptions<RequestOptions> options, @NonNull CustomTarget<Drawable> target) {
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }
        RequestBuilder<Drawable> builder = Glide.with(mContext).load(resId);
        if (options != null) {
            builder = builder.apply(options);
        }
        builder.diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target);
    }

}
