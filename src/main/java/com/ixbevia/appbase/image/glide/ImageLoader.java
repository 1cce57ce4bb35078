package com.ixbevia.appbase.image.glide;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ixbevia.appbase.R;
import com.bumptech.glide.f.a.e_2;
import com.bumptech.glide.f.h;
import com.bumptech.glide.j;

/**
 * Many overloads share the name loadImage; which one runs depends on the static types of the
 * arguments, so the lifecycle guards differ by call site.
 */
public class ImageLoader {

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialisation
     * makes that happen exactly once, even across threads.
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
     * radius is a boxed Float, so a null value throws NullPointerException when it is unboxed for
     * the != 0 test. Zero leaves the corners square, and any other value, including a negative
     * one, adds the rounding transformation.
     */
    public void loadImage(Context context, String url, ImageView imageView, int defaultResId, Float radius) {
        j<Drawable> drawableRequestBuilder = com.bumptech.glide.b_2.br(context.getApplicationContext()).eR(url);
        if (radius != 0) {
            drawableRequestBuilder = drawableRequestBuilder.a(new h().a(new RoundTransformation(radius, RoundTransformation.CornerType.ALL)));
        }
        drawableRequestBuilder.cE(defaultResId)
                .cG(defaultResId)
                .a(com.bumptech.glide.load.b.j.Uw)
                .c(imageView);
    }

    /**
     * With an Application and a Float, this overload is chosen. With a primitive float literal,
     * the Context overload taking float wins instead, because it needs no boxing. The same null
     * and zero rules for radius apply.
     */
    public void loadImage(Application context, String url, ImageView imageView, Float radius) {
        j<Drawable> drawableRequestBuilder = com.bumptech.glide.b_2.br(context.getApplicationContext()).eR(url);
        if (radius != 0) {
            drawableRequestBuilder = drawableRequestBuilder.a(new h().a(new RoundTransformation(radius, RoundTransformation.CornerType.ALL)));
        }
        drawableRequestBuilder.cE(R.drawable.ic_default_place)
                .cG(R.drawable.ic_default_place)
                .a(com.bumptech.glide.load.b.j.Uw)
                .c(imageView);
    }

    /**
     * An Application argument resolves here rather than to the Context overload, because
     * Application is the more specific type.
     */
    public void loadImage(Application context, String url, ImageView imageView) {
        com.bumptech.glide.b_2.br(context.getApplicationContext()).eR(url)
                .cE(R.drawable.ic_default_place)
                .cG(R.drawable.ic_default_place)
                .tc()
                .a(com.bumptech.glide.load.b.j.Uw)
                .c(imageView);
    }

    /**
     * url is a resource id, and the Context is passed as given, not converted to its application
     * context.
     */
    public void loadImage(Application context, int url, ImageView imageView) {
        com.bumptech.glide.b_2.br(context).d(url)
                .cE(R.drawable.ic_default_place)
                .cG(R.drawable.ic_default_place)
                .tc()
                .a(com.bumptech.glide.load.b.j.Uw)
                .c(imageView);
    }

    /**
     * Skips the request when the fragment is null, detached or being removed, and the caller gets
     * no signal either way.
     */
    public void loadImage(Fragment fragment, String url, ImageView imageView, int defaultResId, Float radius) {
        if (fragment == null || fragment.isDetached() || fragment.isRemoving()) {
            return;
        }
        j<Drawable> drawableRequestBuilder = com.bumptech.glide.b_2.b(fragment).eR(url);
        if (radius != 0) {
            drawableRequestBuilder = drawableRequestBuilder.a(new h().a(new RoundTransformation(radius, RoundTransformation.CornerType.ALL)));
        }
        drawableRequestBuilder.cE(defaultResId)
                .cG(defaultResId)
                .a(com.bumptech.glide.load.b.j.Uw)
                .c(imageView);
    }

    /**
     * Unlike the five-argument fragment overload, this one has no null, detached or removing
     * check.
     */
    public void loadImage(Fragment fragment, String url, ImageView imageView, Float radius) {
        j<Drawable> drawableRequestBuilder = com.bumptech.glide.b_2.b(fragment).eR(url);
        if (radius != 0) {
            drawableRequestBuilder = drawableRequestBuilder.a(new h().a(new RoundTransformation(radius, RoundTransformation.CornerType.ALL)));
        }
        drawableRequestBuilder.cE(R.drawable.ic_default_place)
                .cG(R.drawable.ic_default_place)
                .a(com.bumptech.glide.load.b.j.Uw)
                .c(imageView);
    }

    public void loadImage(Fragment fragment, String url, ImageView imageView) {
        com.bumptech.glide.b_2.b(fragment).eR(url)
                .cE(R.drawable.ic_default_place)
                .cG(R.drawable.ic_default_place)
                .tc()
                .a(com.bumptech.glide.load.b.j.Uw)
                .c(imageView);
    }

    public void loadImage(Fragment fragment, int url, ImageView imageView) {
        com.bumptech.glide.b_2.b(fragment).d(url)
                .cE(R.drawable.ic_default_place)
                .cG(R.drawable.ic_default_place)
                .tc()
                .a(com.bumptech.glide.load.b.j.Uw)
                .c(imageView);
    }

    /**
     * Returns without loading when the activity is null, finishing or destroyed.
     */
    public void loadImage(Activity activity, String url, ImageView imageView, int defaultResId, Float radius) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        j<Drawable> drawableRequestBuilder = com.bumptech.glide.b_2.T(activity).eR(url);
        if (radius != 0) {
            drawableRequestBuilder = drawableRequestBuilder.a(new h().a(new RoundTransformation(radius, RoundTransformation.CornerType.ALL)));
        }
        drawableRequestBuilder.cE(defaultResId)
                .cG(defaultResId)
                .a(com.bumptech.glide.load.b.j.Uw)
                .c(imageView);
    }

    /**
     * A primitive float here means no unboxing risk. Any Context passed with a float literal
     * resolves here, and so does an Activity passed with a Float, after unboxing. Only an Activity
     * gets the finishing/destroyed guard; other contexts load directly.
     */
    public void loadImage(Context context, String url, ImageView imageView, float radius) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        j<Drawable> drawableRequestBuilder = com.bumptech.glide.b_2.br(context).eR(url);
        if (radius != 0) {
            drawableRequestBuilder = drawableRequestBuilder.a(new h().a(new RoundTransformation(radius, RoundTransformation.CornerType.ALL)));
        }
        drawableRequestBuilder.cE(R.drawable.ic_default_place)
                .cG(R.drawable.ic_default_place)
                .a(com.bumptech.glide.load.b.j.Uw)
                .c(imageView);
    }

    /**
     * An argument that is statically an Activity resolves here rather than to the Context
     * overload, so the finishing/destroyed guard does not run.
     */
    public void loadImage(Activity context, String url, ImageView imageView) {
        com.bumptech.glide.b_2.T(context).eR(url)
                .cE(R.drawable.ic_default_place)
                .cG(R.drawable.ic_default_place)
                .tc()
                .a(com.bumptech.glide.load.b.j.Uw)
                .c(imageView);
    }

    /**
     * Same guards as the other Context overloads: a null context returns, a finishing or destroyed
     * Activity returns, and any other Context loads.
     */
    public void loadImage(Context context, int url, ImageView imageView) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        com.bumptech.glide.b_2.br(context).d(url)
                .cE(R.drawable.ic_default_place)
                .cG(R.drawable.ic_default_place)
                .tc()
                .a(com.bumptech.glide.load.b.j.Uw)
                .c(imageView);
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
        com.bumptech.glide.b_2.br(context).eR(url)
                .cE(R.drawable.ic_default_place)
                .cG(R.drawable.ic_default_place)
                .tc()
                .a(com.bumptech.glide.load.b.j.Uw)
                .c(imageView);
    }

    /**
     * Same lifecycle guard as the Activity overload above. The circle transformation is fixed and
     * no radius is taken.
     */
    public void loadCircleImage(Activity activity, String url, ImageView imageView) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        com.bumptech.glide.b_2.T(activity).eR(url)
                .a(new h().a(new CircleBorderTransformation()))
                .cE(R.drawable.ic_default_place)
                .cG(R.drawable.ic_default_place)
                .a(com.bumptech.glide.load.b.j.Uw)
                .c(imageView);
    }

    /**
     * All per-call settings come from requestOptions; R.drawable.ic_default_place is not applied
     * here.
     */
    public void loadImage(Context context, String url, ImageView imageView, @org.b.a.d_2 com.bumptech.glide.f.a_2<h> requestOptions) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        com.bumptech.glide.b_2.br(context).eR(url)
                .a(requestOptions)
                .a(com.bumptech.glide.load.b.j.Uw)
                .c(imageView);
    }

    /**
     * requestOptions may be null and is then skipped. The result goes to target instead of an
     * ImageView.
     */
    public void loadImage(Activity context, String url, com.bumptech.glide.f.a_2<h> requestOptions, @org.b.a.d_2 e_2<Drawable> target) {
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            return;
        }
        j<Drawable> drawableRequestBuilder = com.bumptech.glide.b_2.T(context).eR(url);
        if (requestOptions != null) drawableRequestBuilder = drawableRequestBuilder.a(requestOptions);
        drawableRequestBuilder.a(com.bumptech.glide.load.b.j.Uw).b(target);
    }

    /**
     * Context form of the target overload: a null context or a finishing or destroyed Activity
     * returns early, and requestOptions may be null.
     */
    public void loadImage(Context context, String url, com.bumptech.glide.f.a_2<h> requestOptions, @org.b.a.d_2 e_2<Drawable> target) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        j<Drawable> drawableRequestBuilder = com.bumptech.glide.b_2.br(context).eR(url);
        if (requestOptions != null) drawableRequestBuilder = drawableRequestBuilder.a(requestOptions);
        drawableRequestBuilder.a(com.bumptech.glide.load.b.j.Uw).b(target);
    }

    /**
     * Same guards as above, but this requests a Bitmap and leaves out the .a(...Uw) call that the
     * Drawable forms make.
     */
    public void loadBitmap(Context context, String url, com.bumptech.glide.f.a_2<h> requestOptions, @org.b.a.d_2 e_2<Bitmap> target) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        j<Bitmap> drawableRequestBuilder = com.bumptech.glide.b_2.br(context).oK().eR(url);
        if (requestOptions != null) drawableRequestBuilder = drawableRequestBuilder.a(requestOptions);
        drawableRequestBuilder.b(target);
    }

    /**
     * Resource-id form of the target overload; its guards and its handling of a null
     * requestOptions match the String form.
     */
    public void loadImage(Context context, int url, com.bumptech.glide.f.a_2<h> requestOptions, @org.b.a.d_2 e_2<Drawable> target) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        j<Drawable> drawableRequestBuilder = com.bumptech.glide.b_2.br(context).d(url);
        if (requestOptions != null) drawableRequestBuilder = drawableRequestBuilder.a(requestOptions);
        drawableRequestBuilder.a(com.bumptech.glide.load.b.j.Uw).b(target);
    }

}
