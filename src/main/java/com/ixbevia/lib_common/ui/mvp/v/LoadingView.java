/*
 * Loading indicator that inflates its layout into itself and loads a drawable resource into its
 * image with Glide. LoadingPage calls startAnimation and stopAnimation as it shows or hides this
 * view. These methods start or cancel the two AnimatorSet fields when they are set and skip them
 * when null.
 */
package com.ixbevia.lib_common.ui.mvp.v;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.ixbevia.lib_common.R;
import com.bumptech.glide.Glide;

public class LoadingView extends RelativeLayout {

    private AnimatorSet loadAnimator;
    private AnimatorSet pulseAnimator;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor catches and prints failures from init; the other two let them
        // propagate to the caller.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        // With this view as the root, the layout is attached as its children, so findViewById on
        // the result searches this view.
        View view = inflate(getContext(), R.layout.appbase_view_loading, this);
        ImageView loadingImg = view.findViewById(R.id.appbase_iv_loading);
        Glide.with(this)
                .load(R.drawable.appbase_elephant_loading)
                .into(loadingImg);
    }

    public void startAnimation() {
        if (null != loadAnimator) {
            loadAnimator.start();
        }
        if (null != pulseAnimator) {
            pulseAnimator.start();
        }
    }

    public void stopAnimation() {
        if (null != loadAnimator) {
            loadAnimator.cancel();
        }
        if (null != pulseAnimator) {
            pulseAnimator.cancel();
        }
    }
}
