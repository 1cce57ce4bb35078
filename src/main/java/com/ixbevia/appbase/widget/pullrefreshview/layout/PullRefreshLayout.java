/*
 * Lets the content be dragged at its edges to reveal a header above or a footer below. onViewAdded
 * picks out the header, footer and content by interface, and onLayout parks header and footer just
 * outside the visible area. Touch handling asks canPull whether a vertical drag may start. moveTo
 * then hands half the finger's travel to the header or footer, or translates the content when
 * neither places it. On release the offset goes to the header's or footer's onRelease. animateMove
 * is the public way to animate the offset, and setRefreshing and setLoading block new pulls while
 * set.
 */
package com.ixbevia.appbase.widget.pullrefreshview.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.ixbevia.appbase.widget.pullrefreshview.support.anim.MoveListener;
import com.ixbevia.appbase.widget.pullrefreshview.support.api.PullFooter;
import com.ixbevia.appbase.widget.pullrefreshview.support.api.PullHeader;
import com.ixbevia.appbase.widget.pullrefreshview.support.api.Pullable;
import com.ixbevia.appbase.widget.pullrefreshview.support.api.PullableView;

/**
 * Holds a header above, a footer below and the Pullable content. Pulling down at the content's top
 * moves the header, pulling up at its bottom moves the footer (offset = half the finger's path,
 * positive down), and a release hands the offset to them.
 */
public class PullRefreshLayout extends FrameLayout {

    private PullHeader header;
    private PullFooter footer;
    private Pullable pullable;
    /**
     * Last offset given to moveTo: positive while the header is pulled, negative for the footer;
     * read on release to pick which one receives it.
     */
    private float moveP;
    private boolean refreshing;
    private boolean loading;
    private boolean dragging;
    /**
     * Y of the last ACTION_DOWN; every drag offset is measured from it.
     */
    private float downY;
    /**
     * Distance in pixels a finger must travel before a pull starts, so taps and small jitters stay
     * with the content.
     */
    private final int touchSlop;
    private ValueAnimator animator;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The order of the checks decides: a child that is both a header and Pullable counts as
        // the header, and a later child of the same kind replaces the earlier one.
        if (child instanceof PullHeader) {
            header = (PullHeader) child;
            header.setPullRefreshLayout(this);
        } else if (child instanceof PullFooter) {
            footer = (PullFooter) child;
            footer.setPullRefreshLayout(this);
        } else if (child instanceof Pullable) {
            pullable = (Pullable) child;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After FrameLayout's layout, the header is moved to end exactly at the top edge and the
        // footer to start at the bottom edge, both out of view until moveTo shifts them.
        if (header != null) {
            View view = (View) header;
            view.layout(view.getLeft(), -view.getMeasuredHeight(), view.getRight(), 0);
        }
        if (footer != null) {
            View view = (View) footer;
            view.layout(view.getLeft(), getHeight(), view.getRight(), getHeight() + view.getMeasuredHeight());
        }
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public float getMoveP() {
        return moveP;
    }

    public Pullable getPullable() {
        return pullable;
    }

    private void moveTo(float offset) {
        moveP = offset;
        boolean placed = false;
        // At offset 0 both header and footer are told, so each can settle back. placed is true
        // when either reports it moved the content itself; otherwise the content is translated by
        // the same offset.
        if (header != null && offset >= 0) {
            placed = header.onMove(offset);
        }
        if (footer != null && offset <= 0) {
            placed |= footer.onMove(offset);
        }
        if (!placed && pullable != null) {
            pullable.getView().setTranslationY(offset);
        }
    }

    /**
     * Moves the offset from one value to another; a duration of 0 moves at once.
     */
    public void animateMove(int duration, final MoveListener listener, float from, float to) {
        // Cancelling the running animation calls its listener's onCancel before the new move
        // begins.
        if (animator != null) {
            animator.cancel();
        }
        // A zero or negative duration jumps straight to the end value and reports it as one update
        // followed by finish.
        if (duration <= 0) {
            moveTo(to);
            if (listener != null) {
                listener.onUpdate(to);
                listener.onFinish();
            }
            return;
        }
        animator = ValueAnimator.ofFloat(from, to).setDuration(duration);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            moveTo(value);
            if (listener != null) {
                listener.onUpdate(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator also calls onAnimationEnd after a cancel; this flag keeps onFinish
            // from following onCancel.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onFinish();
                }
            }
        });
        animator.start();
    }

    private boolean canPull(float dy) {
        // No pull starts while a refresh or load is running, or when the content cannot report its
        // edges.
        if (refreshing || loading || !(pullable instanceof PullableView)) {
            return false;
        }
        PullableView view = (PullableView) pullable;
        // Example with a touch slop of 16 px: 20 px down at the top starts a header pull, 20 px up
        // at the bottom starts a footer pull, and 10 px either way starts nothing.
        return (dy > touchSlop && header != null && view.isAtTop())
                || (dy < -touchSlop && footer != null && view.isAtBottom());
    }

    private void setScrollState(int state) {
        if (header != null) {
            header.onScrollStateChanged(state);
        }
        if (footer != null) {
            footer.onScrollStateChanged(state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down position is recorded here as well, since a child that consumes the down keeps
        // it from reaching onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && canPull(ev.getY() - downY)) {
            dragging = true;
            setScrollState(1);
        }
        // Returning true takes the gesture from the child, so the rest of it arrives in
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claims the gesture when no child did, so the following moves arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull(ev.getY() - downY)) {
                    dragging = true;
                    setScrollState(1);
                }
                if (dragging) {
                    // Half the finger's travel: a 200 px drag down moves the header by 100 px.
                    moveTo((ev.getY() - downY) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    setScrollState(0);
                    // The sign of the final offset picks the receiver; an offset of exactly 0
                    // releases neither, and onRelease's result is not used.
                    float offset = moveP;
                    if (offset > 0 && header != null) {
                        header.onRelease(offset);
                    } else if (offset < 0 && footer != null) {
                        footer.onRelease(offset);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
