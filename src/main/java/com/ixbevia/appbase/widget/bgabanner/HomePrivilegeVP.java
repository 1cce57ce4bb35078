/*
 * Records where each gesture starts and, on every move, compares total horizontal and vertical
 * travel since touch down to decide whether the parent may intercept. Mostly horizontal drags stop
 * the parent from taking the gesture, so the pager keeps the swipe; other drags let the parent
 * take it, for example to scroll vertically. The event then always goes through ViewPager's normal
 * dispatch.
 */
package com.ixbevia.appbase.widget.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ixbevia.appbase.utils.LogUtil;

public class HomePrivilegeVP extends ViewPager {
    private float downX;
    private float downY;

    public HomePrivilegeVP(@NonNull Context context) {
        super(context);
    }

    public HomePrivilegeVP(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtil.debug("HomePrivilegeVP","ev.getAction():"+ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getX();
                downY = ev.getY();
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                float moveX = ev.getX();
                float moveY = ev.getY();
                float xDiff = Math.abs(downX - moveX);
                float yDiff = Math.abs(downY - moveY);

                // Equal travel counts as vertical. Example: a touch down at (100,100) moving to
                // (130,120) gives 30 against 20, so the parent is blocked.
                if (xDiff > yDiff) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    LogUtil.debug("HomePrivilegeVP","滑动方向 -> 左右");
                } else {
                    LogUtil.debug("HomePrivilegeVP","滑动方向 -> 上下");
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Lifts the block when the gesture ends, so the next gesture starts with the
                // parent able to intercept again.
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            break;
        }

        return super.dispatchTouchEvent(ev);
    }
}
