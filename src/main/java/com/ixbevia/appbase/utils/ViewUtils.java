/*
 * Static helpers for Android views cover null-safe visibility, content-view lookup, API-level
 * guarded rendering and background setters, manual measuring, and sibling lookup. Other helpers
 * handle keyboard-driven scrolling and resizing, scroll-to-top across common scrolling widgets,
 * and custom click timing. The keyboard helpers and LayoutListener hook global-layout callbacks,
 * so they run after each layout pass while registered; of these, only LayoutListener removes
 * itself. The click helpers keep per-view state inside listener objects: a counter for
 * multi-clicks, and LongPressDelegate, which registers as both long-click and touch listener to
 * stretch a long press past the system timeout.
 */
package com.ixbevia.appbase.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.appbase.R;

import java.lang.reflect.Field;

/**
 * 和View有关的工具类。
 *
 */
public class ViewUtils {


    /**
     * 设置可见状态
     * @param view
     * @param visible
     */
    public static void setVisible(View view, int visible){
        // Null views are ignored; visible is passed straight to setVisibility.
        if(view != null){
            view.setVisibility(visible);
        }
    }

    /**
     * Gets content view.
     *
     * @param activity the activity
     * @return the content view
     */
    public static ViewGroup getContentView(Activity activity) {
        // Window.ID_ANDROID_CONTENT is the frame that holds the layout given to setContentView, so
        // its children are the activity's own views.
        return activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
    }

    /**
     * Set overscroll mode to 'never' if it's possible.
     *
     * @param view the view
     */
    @TargetApi(9)
    public static void setOverScrollNever(View view) {
        // Each SDK check matches the method's @TargetApi level. The call needing that API runs
        // only when the device reports at least that level; below it, these helpers do nothing or
        // return false.
        if (Build.VERSION.SDK_INT >= 9) {
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * Sets layer type to software if it's possible.
     * 确保硬件加速的View操作正常执行
     *
     * @param view  the view should not be hw accelerated
     * @param paint the paint saves black colored shadow
     */
    @TargetApi(11)
    public static void setSoftLayerType(View view, Paint paint) {
        if (Build.VERSION.SDK_INT >= 11) {
            // A software layer draws the view without hardware acceleration, and the given paint
            // is used when that layer is drawn to the screen.
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        }
    }


    /**
     * Sets hardware accelerated if it's possible.
     *
     * @param window the window to be set
     */
    @TargetApi(14)
    public static void setHardwareAccelerated(Window window) {
        if (Build.VERSION.SDK_INT >= 14) {
            // Passing the flag as both value and mask sets only that bit and leaves the window's
            // other flags as they were.
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }
    /**
     * Check if view is hw accelerated if it's possible.
     *
     * @param v the v
     * @return the boolean
     */
    @TargetApi(11)
    public static boolean isViewHardwareAccelerated(View v) {
        if (Build.VERSION.SDK_INT >= 11) {
            return v.isHardwareAccelerated();
        }
        return false;
    }

    /**
     * Check if canvas hw accelerated if it's possible.
     *
     * @param c the canvas
     * @return the boolean
     */
    @TargetApi(11)
    public static boolean isCanvasHardwareAccelerated(Canvas c) {
        if (Build.VERSION.SDK_INT >= 11) {
            return c.isHardwareAccelerated();
        }
        return false;
    }

    /**
     * Sets background.
     *
     * @param v    the view
     * @param drawable the drawable
     */
    @TargetApi(16)
    public static void setBackground(View v, Drawable drawable) {
        // Before API 16 the same operation is named setBackgroundDrawable; both branches apply the
        // given drawable.
        if (Build.VERSION.SDK_INT >= 16) {
            v.setBackground(drawable);
        } else {
            v.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Attach once layout listener.
     *
     * @param target   target
     * @param listener listener
     */
    public static void attachOnceLayoutListener(View target, ViewUtils.LayoutListener listener) {
        // The listener holds one target view; onGlobalLayout reads it to check readiness and to
        // unregister itself. Attaching the same listener object to another view replaces the
        // stored target.
        listener.view = target;
        target.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * 获取view大小
     *
     * @param view
     */
    public static void measureView(View view) {
        // A view without layout params is measured as if it were MATCH_PARENT wide and
        // WRAP_CONTENT tall.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a parent spec of 0 and no padding, a fixed width gives EXACTLY that width; for
        // example, 200 gives EXACTLY 200. MATCH_PARENT and WRAP_CONTENT both give UNSPECIFIED with
        // size 0.
        int width = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int height = params.height;
        int newHeight;
        // Only a positive fixed height is measured exactly. MATCH_PARENT (-1), WRAP_CONTENT (-2)
        // and 0 all fall to UNSPECIFIED, so the view reports its natural height. The result is
        // left in getMeasuredWidth and getMeasuredHeight.
        if (height > 0) {
            newHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        } else {
            newHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, newHeight);
    }

    /**
     * This runs only below API 11. It reads PopupWindow's private mAnchor and
     * mOnScrollChangedListener fields by reflection and replaces the listener with a wrapper that
     * ignores scroll changes while the anchor is null. Any reflection failure is printed, and the
     * popup is left as it was.
     */
    public static void fixPopupAnchorScroll(PopupWindow popupWindow) {
        if (Build.VERSION.SDK_INT < 11) {

            try {
                final Field mAnchorField = PopupWindow.class.getDeclaredField("mAnchor");
                mAnchorField.setAccessible(true);
                Field onScrollChangedListenerFiled = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                onScrollChangedListenerFiled.setAccessible(true);
                // The current listener is captured before replacement so the wrapper can delegate
                // to it while an anchor exists.
                final ViewTreeObserver.OnScrollChangedListener originalListener = (ViewTreeObserver.OnScrollChangedListener) onScrollChangedListenerFiled.get(popupWindow);
                onScrollChangedListenerFiled.set(popupWindow, new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        try {
                            if (mAnchorField.get(popupWindow) == null) {
                                return;
                            }
                            originalListener.onScrollChanged();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取键盘高度
     *
     * @param context
     * @return 返回键盘高度
     */
    public static int getKeyboardHeight(Activity context) {
        // The visible frame's bottom is where the uncovered window area ends, so subtracting it
        // from the screen height gives the hidden height. For example, a 2000 px screen with a
        // bottom of 1200 gives 800.
        Rect r = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels - r.bottom;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity context) {
        // The top of the visible display frame is the space above the app's visible area, which
        // this method returns as the status bar height.
        Rect r = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r.top;
    }

    /**
     * 获取下一个同级View
     *
     * @param view
     * @return
     */
    public static View getNextSibling(View view) {
        // 调用父类，得到父视图
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null) {
            return null;
        }
        // 根据当前的视图，得到它的下一个位置
        int index = parent.indexOfChild(view) + 1;
        // 判断后一个视图是否存在
        if (index < parent.getChildCount())
            return parent.getChildAt(index);
        // The last child has no next sibling, so the result is null.
        return null;
    }

    /**
     * 获取上一个同级View
     *
     * @param view
     * @return
     */
    public static View getPreviousSibling(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null) {
            return null;
        }
        // For the first child, the index becomes -1 and the method returns null.
        int index = parent.indexOfChild(view) - 1;
        if (index >= 0)
            return parent.getChildAt(index);
        return null;
    }

    /**
     * 弹出软键盘的时候scrollTo
     *
     * @param container 要滚动的容器。比如ListView
     * @param view      用于给定对比的View。比如EditText，用于获得之和软键盘同时需要显示的一个View。
     */
    public static void scrollWithKeyboard(final View container, final View view) {
        // The listener stays registered for the container's lifetime and runs after each of its
        // layout passes. Each time, it compares the root view height with the bottom of the
        // visible frame.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                container.getWindowVisibleDisplayFrame(r);
                int heightDiff = container.getRootView().getHeight()
                        - r.bottom;
                // A gap above 100 px is treated as the keyboard being shown, and a smaller gap
                // resets the scroll to the top. For example, a root of 2000 with a visible bottom
                // of 1200 gives 800. A view ending at y 1300 in the window then scrolls the
                // container by 100, so its bottom meets the visible edge.
                if (heightDiff > 100) {
                    int scrollHeight;
                    int absBottom;
                    // if keyboard is pop up
                    int[] loc = new int[2];
                    view.getLocationInWindow(loc);
                    absBottom = loc[1] + view.getHeight();
                    // A view whose bottom lies below the screen is skipped, leaving the current
                    // scroll position unchanged.
                    if (absBottom > container.getResources().getDisplayMetrics().heightPixels)
                        return;

                    scrollHeight = absBottom - r.bottom;
                    container.scrollTo(0, scrollHeight);
                } else
                    container.scrollTo(0, 0);
            }
        });
    }

    /**
     * 弹出软键盘的时候resize
     *
     * @param container
     * @param view
     */
    public static void resizeWithKeyboard(final View container,
                                          final View view) {
        // Like scrollWithKeyboard, this listener stays registered. It sets the view's height to
        // the keyboard gap while the keyboard shows and restores the saved height once it hides.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final ViewGroup.LayoutParams params = view.getLayoutParams();
                Rect r = new Rect();
                container.getWindowVisibleDisplayFrame(r);
                int heightDiff = container.getRootView().getHeight()
                        - r.bottom;
                if (heightDiff > 100) {
                    // A view already at least as tall as the gap is left alone. This also ends the
                    // repeat pass caused by its own requestLayout: once the height equals the gap,
                    // this check returns early and the saved height in the tag is kept.
                    if (view.getHeight() >= heightDiff)
                        return;

                    int[] loc = new int[2];
                    view.getLocationInWindow(loc);
                    if (loc[1] > container.getResources().getDisplayMetrics().heightPixels)
                        return;

                    // if keyboard is pop up
                    view.setTag(R.id.action_bar, Integer
                            .valueOf(params.height));
                    // The tag saved just above holds the height from before the resize, so the
                    // hide branch can restore it. For example, a WRAP_CONTENT view keeps -2 in the
                    // tag and becomes 800 px for an 800 px gap.
                    params.height = heightDiff;
                    view.requestLayout();

                    View parent = (View) view.getParent();
                    // Walks up from the view's parent toward the container and fully scrolls the
                    // first ScrollView found. The container itself is not checked.
                    while (parent != null && parent != container) {
                        if (parent instanceof ScrollView) {
                            scrollDownFully((ScrollView) parent);
                            break;
                        }
                        parent = (View) parent.getParent();
                    }
                } else {
                    // if keyboard is hide
                    Integer tag = (Integer) view.getTag(R.id.action_bar);
                    // The tag is set only by the show branch, so a hide with no earlier resize
                    // does nothing. The tag is cleared after restoring, so the next show saves a
                    // fresh height.
                    if (tag != null) {
                        if (tag != params.height) {
                            params.height = tag;
                            view.requestLayout();
                        }
                        view.setTag(R.id.action_bar, null);
                    }
                }
            }

            private void scrollDownFully(final ScrollView view) {
                // fullScroll is posted to the view's message queue, so it runs after the current
                // layout callback returns rather than inside it.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        });
    }

    /**
     * 滚动到顶部。实际调用scrollToTop。
     *
     * @param root
     */
    public static View scrollToTop(View root) {
        // The widget types are checked in order and the first match is scrolled. RecyclerView
        // jumps, while list, scroll and nested scroll views animate. A plain ViewGroup recurses
        // into its first child only and returns whatever that call returns. An empty group or any
        // other view falls through to scrollTo(0, 0).
        View child;
        if (root == null) {
            return null;
        } else if (root instanceof RecyclerView) {
            ((RecyclerView) root).scrollToPosition(0);
            return root;
        } else if (root instanceof AbsListView) {
            ((AbsListView) root).smoothScrollToPosition(0);
            return root;
        } else if (root instanceof ScrollView) {
            ((ScrollView) root).smoothScrollTo(0, 0);
            return root;
        } else if (root instanceof NestedScrollView) {
            ((NestedScrollView) root).smoothScrollTo(0, 0);
            return root;
        } else if (root instanceof WebView) {
            WebView webView = (WebView) root;
            // The fling velocity is negative (upward) and grows with the current offset plus one
            // screen height. For example, a view scrolled 1000 px on a 2000 px screen gives -5000
            // - 2000 = -7000.
            int velocityY = -webView.getScrollY() * 5 - webView.getContext().getResources()
                    .getDisplayMetrics().heightPixels;
            webView.flingScroll(0, velocityY);
            return root;
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            if (group.getChildCount() > 0) {
                child = group.getChildAt(0);
                return scrollToTop(child);
            }
        }
        // 找不到就直接scrollTop
        root.scrollTo(0, 0);
        return root;
    }


    /**
     * 按一定的延时来测试多次点击。比如双击、三击等等事件。
     *
     * @param v
     * @param time
     * @param clickListener
     */
    public static void setOnMultiClickListener(View v, final long time, final ViewUtils.MultiClickListener clickListener) {
        if (v == null) {
            return;
        }

        // A null listener or a non-positive time clears any click listener instead.
        if (clickListener != null && time > 0) {
            v.setOnClickListener(new View.OnClickListener() {
                // The count and last-click time live in this anonymous listener, so each call to
                // this method starts fresh state for its view.
                private int clickCount = 0;
                private long lastClick = 0;

                @Override
                public void onClick(View v) {
                    long now = System.currentTimeMillis();
                    // A click no more than time ms after the previous one raises the count, and a
                    // longer gap restarts it at 1. With time 300, clicks at 0, 200, 450 and 900 ms
                    // report 1, 2, 3 and 1.
                    if (now - lastClick <= time) {
                        clickCount++;
                    } else {
                        clickCount = 1;
                    }
                    lastClick = now;
                    // The listener is called on every click with the running count, so a triple
                    // click also delivers counts 1 and 2 first.
                    clickListener.onMultiClick(v, clickCount);
                }
            });
        } else {
            v.setOnClickListener(null);
        }
    }

    public interface MultiClickListener {
        void onMultiClick(View v, int clickCount);
    }

    /**
     * 设置View的Long点击
     *
     * @param v        View
     * @param time     时间
     * @param listener OnLongClickListener
     */
    public static void setOnLongClickListenerWithDelay(View v, long time, View.OnLongClickListener listener) {

        if (v == null) {
            return;
        }

        // A time at or below the system long-press timeout needs no delegate. The listener is set
        // directly and fires at the system timeout, even when time is shorter.
        if (listener != null && time > 0) {
            //如果长按为默认，或者小于系统长按长度
            if (time <= ViewConfiguration.getLongPressTimeout()) {
                v.setOnLongClickListener(listener);
            }
            //大于系统长按时间
            else {
                //需要代理
                new LongPressDelegate(v, time, listener);
            }

        } else {
            v.setOnLongClickListener(null);
        }
    }

    /**
     * Stretches a long press beyond the system timeout. When the framework's long click arrives,
     * the delegate swaps in the real listener and posts performLongClick for the remaining delay.
     * Touch handling cancels that post if the finger lifts or drifts past touchSlop. After each
     * trigger or cancel, the delegate puts itself back as the long-click listener.
     */
    private static class LongPressDelegate implements View.OnLongClickListener, View.OnTouchListener {
        private final View mView;
        private final long delay;
        private final View.OnLongClickListener listener;
        private boolean longPressTriggered;
        private boolean moved;

        /**
         * Registering on the view makes the view hold the reference to this object, and the
         * delegate replaces any touch listener the view already had.
         */
        public LongPressDelegate(View view, long timer, View.OnLongClickListener listener) {
            this.mView = view;
            this.delay = timer;
            this.listener = listener;
            mView.setOnLongClickListener(LongPressDelegate.this);
            mView.setOnTouchListener(LongPressDelegate.this);
        }

        @Override
        public boolean onLongClick(final View view) {
            // With a time of 1500 ms and a 500 ms system timeout, the posted call runs 1000 ms
            // after the system long press, which is 1500 ms after the touch began.
            this.longPressTriggered = true;

            //取出代理，使用原来的
            view.setOnLongClickListener(listener);
            //间隔为减去系统的长按时间
            view.postDelayed(pendingLongPress, delay - ViewConfiguration.getLongPressTimeout());
            // The long click is reported as unhandled here; the real listener runs only from the
            // posted call.
            return false;
        }

        private final Runnable pendingLongPress = new Runnable() {
            @Override
            public void run() {
                // performLongClick now reaches the real listener set in onLongClick.
                // removeCallbacks drops any other pending copies, and the delegate is then
                // restored for the next press.
                mView.performLongClick();
                mView.removeCallbacks(this);
                //重新设置代理
                mView.setOnLongClickListener(LongPressDelegate.this);
            }
        };

        /**
         * Allows 30 dp of movement on either axis, converted to pixels once when the delegate is
         * built.
         */
        private final int touchSlop = ScreenUtils.dp2px(30.0F);
        private int downX;
        private int downY;

        @Override
        public boolean onTouch(View view, MotionEvent ev) {
            final int touchX = (int) ev.getX();
            final int touchY = (int) ev.getY();

            switch (ev.getAction()) {
                // Each new press clears both flags and records its start point for the drift
                // check.
                case MotionEvent.ACTION_DOWN: {
                    this.longPressTriggered = false;
                    this.moved = false;
                    this.downX = touchX;
                    this.downY = touchY;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Moves are checked only between the system long press and the posted call.
                    // Before that, the move falls through to return false, so the view handles it
                    // normally.
                    if (!this.longPressTriggered) {
                        break;
                    }

                    if (moved) {
                        break;
                    }

                    // Both axes are compared with the ACTION_DOWN position, so this measures total
                    // drift, not per-event steps.
                    if (Math.abs(this.downX - touchX) > touchSlop
                            || Math.abs(this.downY - touchY) > touchSlop) {
                        this.moved = true;
                        view.removeCallbacks(pendingLongPress);
                        //重新设置代理
                        view.setOnLongClickListener(LongPressDelegate.this);
                        break;
                    }
                    // 仍在按压范围内，消费事件
                    return true;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // Lifting or a cancelled touch before the posted call runs cancels it and
                    // restores the delegate.
                    if (this.longPressTriggered) {
                        view.removeCallbacks(pendingLongPress);
                        //重新设置代理
                        view.setOnLongClickListener(LongPressDelegate.this);
                    }
                    // Returns false so the view still processes the up or cancel event itself.
                    return false;
                }
                default: {
                    // Other actions are consumed here and not passed on to the view's own touch
                    // handling.
                    return true;
                }
            }

            return false;
        }
    }


    /**
     * The type Layout listener.
     */
    @TargetApi(16)
    public static abstract class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * The target is set by attachOnceLayoutListener and cleared once the listener unregisters;
         * while it is null, layout callbacks do nothing.
         */
        private View view;

        /**
         * Is view ready boolean.
         *
         * @param t the t
         * @return the boolean
         */
        public abstract boolean isViewReady(View t);

        /**
         * Subclasses do their work in isViewReady, which is called on each layout pass until it
         * first returns true. The listener then unregisters itself and drops the view.
         */
        @Override
        @SuppressLint("WrongCall")
        public final void onGlobalLayout() {
            if (null == view || view.getViewTreeObserver() == null) {
                return;
            }

            if (!isViewReady(view)) {
                return;
            } else {
                // removeOnGlobalLayoutListener exists from JELLY_BEAN onward, and earlier versions
                // only have the deprecated older name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    //noinspection deprecation
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                view = null;
            }
        }
    }


    /**
     * RecyclerView时，判断是否滚动到了底部。
     *
     * @param view
     * @return
     */
    public static boolean isScrolledToBottom(RecyclerView view) {
        if (view == null)
            return false;

        // A null view counts as not at the bottom. Otherwise the bottom is reached when the list
        // cannot scroll further down and the visible extent plus offset covers the range; for
        // example, extent 800 plus offset 1200 meets a range of 2000.
        return !view.canScrollVertically(1)
                && // 不能继续向下滚动
                view.computeVerticalScrollExtent()
                        + view.computeVerticalScrollOffset() >= view.computeVerticalScrollRange();
    }

}
