/*
 * Extends ViewPager with a switch that turns off swiping and an option to size its height to the
 * tallest child. When mScrollable is false, both touch hooks return false, so the pager neither
 * intercepts nor handles drags. setScrollerSpeed swaps ViewPager's private scroller by reflection
 * to change how long a page scroll takes.
 */
package com.ixbevia.appbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.ixbevia.appbase.widget.bgabanner.DurationScroller;

import java.lang.reflect.Field;

public class ScrollViewPager extends ViewPager {
    /**
     * 是否可以滚动的
     */
    private boolean mScrollable = true;
    
    /**
     * When true, onMeasure forces the pager's height to match the tallest child.
     */
    private boolean mMeasureViews;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //   下面遍历所有child的高度
        int height = 0;

        if (mMeasureViews) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each child is measured with the pager's width spec and an unspecified height, so
                // it reports its natural height. For example, children of 120 and 200 pixels give
                // an exact height of 200, and with no children the height is exactly 0.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height) //采用最大的view的高度。
                    height = h;
            }

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mScrollable) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                return false;
            }
        } else {
            return false;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mScrollable) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    public void toggleScrollable() {
        mScrollable = !mScrollable;
    }

    public void setScrollable(boolean scrollable) {
        this.mScrollable = scrollable;
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    public boolean isMeasureViews() {
        return mMeasureViews;
    }

    public void setMeasureViews(boolean measureViews) {
        this.mMeasureViews = measureViews;
    }

    public void setScrollerSpeed(int duration) {
        try {
            // Replaces ViewPager's private mScroller with a DurationScroller set to the given
            // duration. If reflection fails, the error is printed and the existing scroller is
            // kept.
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            DurationScroller s = new DurationScroller(getContext(), new AccelerateInterpolator());
            s.setDuration(duration);
            f.set(this, s);
            f.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
