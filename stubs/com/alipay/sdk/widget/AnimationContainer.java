/*
 * Stand-in for the Alipay SDK's AnimationContainer: the members its RemoveViewOnEnd listener
 * uses (the end adapter it extends, the end listener and the animating flag).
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
}
