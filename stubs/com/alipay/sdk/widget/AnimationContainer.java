/*
 * The Alipay SDK's AnimationContainer: its RemoveViewOnEnd listener, and a stand-in for the
 * members that listener uses (the end adapter it extends, the end listener and the animating
 * flag).
 */
package com.alipay.sdk.widget;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public class AnimationContainer extends FrameLayout {
    public interface OnEndListener {
        void onEnd(String key);
    }

    OnEndListener endListener;
    boolean animating;

    public AnimationContainer(Context context) {
        super(context);
    }

    class AnimationEndAdapter implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    static class RemoveViewOnEnd extends AnimationContainer.AnimationEndAdapter {
        final AnimationContainer container;
        final AnimatedView view;
        final String key;

        RemoveViewOnEnd(final AnimationContainer container, final AnimatedView view, final String key) {
            // The adapter is tied to the same container instance.
            container.super();
            this.container = container;
            this.view = view;
            this.key = key;
        }

        @Override
        public void onAnimationEnd(final Animation animation) {
            this.container.removeView(this.view);
            this.container.endListener.onEnd(this.key);
            // Cleared last, so animating still reads true while the view is removed and the end
            // listener runs.
            this.container.animating = false;
        }
    }
}
