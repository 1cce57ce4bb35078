package com.alipay.sdk.widget;

import android.view.animation.Animation;

class AnimationContainer$RemoveViewOnEnd extends AnimationContainer.AnimationEndAdapter {
    final AnimationContainer container;
    final AnimatedView val$view;
    final String val$key;

    AnimationContainer$RemoveViewOnEnd(final AnimationContainer this$0, final AnimatedView val$view, final String val$key) {
        // The adapter is tied to the same container instance.
        this$0.super();
        this.container = this$0;
        this.val$view = val$view;
        this.val$key = val$key;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        this.container.removeView(this.val$view);
        this.container.endListener.onEnd(this.val$key);
        // Cleared last, so animating still reads true while the view is removed and the end
        // listener runs.
        this.container.animating = false;
    }
}
