/*
 * Stand-in for the Alipay SDK's AnimatedView: a view held by AnimationContainer.
 */
package com.alipay.sdk.widget;

import android.content.Context;
import android.view.View;

public class AnimatedView extends View {
    public AnimatedView(Context context) {
        super(context);
    }
}
