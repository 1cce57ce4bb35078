/*
 * Scroller whose every scroll runs for mDuration, set through the int constructor or setDuration.
 * The interpolator constructor keeps the 1000 ms default.
 */
package com.ixbevia.appbase.widget.bgabanner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    //这里我们自定义一个控制滚动的时间（这里是1000毫秒）
    private int mDuration = 1000;
    public DurationScroller(Context context, int duration) {
        super(context);
        mDuration = duration;
    }

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The three-argument form would otherwise use Scroller's own default duration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
