/*
 * Shows the loading image in a RelativeLayout: init inflates appbase_view_loading and loads the
 * appbase_elephant_loading drawable into it with Glide. startAnimations and stopAnimations start
 * or cancel two AnimatorSets and skip any that is null; LoadingPage calls them as its loading
 * state is shown or hidden.
 */
package com.ixbevia.appbase.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.ixbevia.appbase.R;
import com.bumptech.glide.Glide;

public class LoadingView extends RelativeLayout {

    private AnimatorSet primaryAnimator;

    private AnimatorSet secondaryAnimator;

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
        // Only this constructor catches failures from init and logs them; the other two let
        // exceptions propagate.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        // inflate with this as root attaches the layout and returns this view, so the search below
        // runs over the attached content.
        View view = inflate(getContext(), R.layout.appbase_view_loading, this);
        ImageView imageView = view.findViewById(R.id.appbase_iv_loading);
        // Glide.with(this) scopes the image request to the host that contains this view.
        Glide.with(this)
                .load(R.drawable.appbase_elephant_loading)
                .into(imageView);
    }

    public void startAnimations() {
        if (primaryAnimator != null) {
            primaryAnimator.start();
        }

        if (secondaryAnimator != null) {
            secondaryAnimator.start();
        }
    }

    public void stopAnimations() {
        if (primaryAnimator != null) {
            primaryAnimator.cancel();
        }

        if (secondaryAnimator != null) {
            secondaryAnimator.cancel();
        }
    }
}
