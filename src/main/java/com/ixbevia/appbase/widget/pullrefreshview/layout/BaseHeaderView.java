/*
 * The base for a pull-to-refresh layout header that starts refreshing when it is pulled down past
 * a threshold. setPullRefreshLayout must be called before any state change, because setState,
 * onMove and onRelease use the layout directly. Offsets are positive for the header. onMove
 * updates the translation, and while scrollState is 1 it also sets PULLING or RELEASING. onRelease
 * either animates to getSpanHeight and enters REFRESHING or animates back to 0, and startRefresh
 * drives the same move from code. Entering REFRESHING sets a flag that blocks every later state
 * change until completeRefresh clears it and animates the header back.
 */
package com.ixbevia.appbase.widget.pullrefreshview.layout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.ixbevia.appbase.widget.pullrefreshview.support.anim.MoveListener;
import com.ixbevia.appbase.widget.pullrefreshview.support.api.OnEndListener;
import com.ixbevia.appbase.widget.pullrefreshview.support.api.Pullable;
import com.ixbevia.appbase.widget.pullrefreshview.support.api.PullHeader;

public abstract class BaseHeaderView extends RelativeLayout implements PullHeader {


    /** 初始状态 */
    public static final int NONE = 0;

    /** 下拉状态 */
    public static final int STATE_PULLING = 1;

    /** 释放状态 */
    public static final int STATE_RELEASING = 2;

    /**
     * 刷新中
     */
    public static final int STATE_REFRESHING = 3;

    /** 刷新成功 */
    public static final int STATE_DONE = 4;

    /**
     * One of the five state constants. Only setState changes it, and setState ignores a repeat of
     * the current value.
     */
    private int state = NONE;

    /**
     * While this is true, setState returns early, so the header stays in REFRESHING until
     * completeRefresh clears the flag.
     */
    private boolean refreshing = false;

    private PullRefreshLayout refreshLayout;

    /**
     * The last value passed to onScrollStateChanged. onMove updates PULLING or RELEASING only when
     * this equals 1.
     */
    private int scrollState = NONE;

    OnRefreshListener refreshListener;

    public Context mContext;

    public BaseHeaderView(Context context) {
        this(context, null);
    }

    public BaseHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * 控件初始化
     */
    private void init() {
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    /**
     * 判断是否处于刷新中
     *
     * @return 刷新中返回true
     */
    protected boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 设置刷新的状态
     *
     * @param state 当前状态
     */
    private void setState(final int state) {
        // The refreshing check comes first, so only completeRefresh, which clears the flag
        // beforehand, can move the header out of REFRESHING.
        if (refreshing) {
            return;
        }
        if (this.state == state) {
            return;
        }

        Log.i("BaseHeaderView", "" + state);
        this.state = state;
        // Entering REFRESHING notifies the layout and the listener once; every other state tells
        // the layout that refreshing is off. onStateChanged runs after both calls.
        if (this.state == BaseHeaderView.STATE_REFRESHING) {
            refreshing = true;
            refreshLayout.setRefreshing(true);

            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else {
            refreshLayout.setRefreshing(false);
        }
        onStateChanged(state);
    }

    /**
     * 获取当前刷新状态
     *
     * @return 刷新状态
     */
    public int getState() {
        return state;
    }

    @Override
    public void setPullRefreshLayout(PullRefreshLayout pullRefreshLayout){
        this.refreshLayout = pullRefreshLayout;
    }

    @Override
    public void startRefresh() {
        animateToRefresh(0);
    }

    /**
     * The duration is passed on to the move; startRefresh passes 0.
     */
    public void animateToRefresh(final int duration){
        // Before the first layout the measured height is 0, so the move waits for the next global
        // layout, and that listener removes itself after one call.
        if (getMeasuredHeight() > 0) {
            animateToRefreshPosition(duration);
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    animateToRefreshPosition(duration);

                    // 移除监听器
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }

    private void animateToRefreshPosition(final int duration) {
        float distance;

        if(refreshLayout == null)
            return;
        // Starts only from rest. If the layout is already offset, for example during a drag, the
        // call does nothing.
        if(refreshLayout.getMoveP() != 0.0f)
            return;

        distance = getSpanHeight();
        // The move runs from 0 to getSpanHeight over the given duration. REFRESHING is entered
        // only when the move finishes; a cancelled move leaves the state as it was.
        refreshLayout.animateMove(duration, new MoveListener() {
            @Override
            public void onUpdate(float value) {
            }

            @Override
            public void onFinish() {
                setState(STATE_REFRESHING);
            }

            @Override
            public void onCancel() {
            }
        }, 0, distance);
    }

    @Override
    public void stopRefresh() {
        completeRefresh(null);
    }

    /**
     * 刷新结束
     */
    public void completeRefresh(final OnEndListener listener) {
        // The flag is cleared before setState so that the DONE transition is not blocked.
        refreshing = false;
        setState(STATE_DONE);
        animateBack(400, listener);
    }

    private void animateBack(int duration, final OnEndListener listener) {

        if(refreshLayout == null)
            return;
        float offset = refreshLayout.getMoveP();
        // Only a positive offset means the header is showing; otherwise the state goes straight to
        // NONE without calling the end listener. Unlike the footer, this spring-back does not
        // scroll the content.
        if(offset > 0.0f){
            refreshLayout.animateMove(duration, new MoveListener() {
                @Override
                public void onUpdate(float p) {
                }

                @Override
                public void onFinish() {
                    // The end listener runs only when the move finishes, after the state is back
                    // to NONE. A cancelled move resets the state without calling it.
                    setState(NONE);
                    if(listener != null)
                        listener.onEnd();
                }

                @Override
                public void onCancel() {
                    setState(NONE);
                }
            }, offset, 0);
        }else{
            setState(NONE);
        }
    }

    @Override
    public boolean onMove(float delta) {

        // Type 16 pins the header one measured height below its place. Type 1 moves the header
        // with the pull, holds the content at 0 and returns true. Type 17 keeps the header in
        // place, and any other value moves it by delta.
        int layoutType = getLayoutType();
        boolean busy = true;
        switch (layoutType) {
            case 16:
                // 设置位移效果
                ViewCompat.setTranslationY(this, getMeasuredHeight());
                busy = false;
                break;
            case 1:
                // 设置位移效果
                ViewCompat.setTranslationY(this, delta);
                Pullable pullable = refreshLayout.getPullable();
                if (pullable != null) {
                    ViewCompat.setTranslationY(pullable.getView(), 0);
                }
                busy = true;
                break;
            case 17: {
                ViewCompat.setTranslationY(this, 0);
                busy = false;
            }
            break;
            default: {
                ViewCompat.setTranslationY(this, delta);
                busy = false;
            }
            break;
        }

        float overallDistance = getSpanHeight();

        // 成功拉取的交互过程
        if (scrollState == 1) {
            // With a span height of 100, a delta of 130 gives RELEASING and a delta of 70 gives
            // PULLING. A negative delta also gives PULLING.
            if (delta >= overallDistance) {
                setState(STATE_RELEASING);
            } else {
                setState(STATE_PULLING);
            }
        }
        return busy;
    }

    @Override
    public void onScrollStateChanged(int newState) {
        scrollState = newState;
    }

    @Override
    public boolean onRelease(float delta) {
        float overallDistance = getSpanHeight();
        // A release past the threshold animates from delta to the span, starts refreshing and
        // returns true. Any other release animates back to 0, resets to NONE and returns false.
        if(delta >= overallDistance){
            refreshLayout.animateMove(0, null, delta, overallDistance);
            setState(STATE_REFRESHING);
            return true;
        }
        refreshLayout.animateMove(0, null, delta, 0);
        setState(NONE);
        return false;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * 状态改变
     *
     * @param state 当前状态
     */
    protected abstract void onStateChanged(int state);

    /**
     * 布局类型
     */
    public int getLayoutType() {
        // Returns 0, which selects the default branch in onMove; a subclass overrides this to
        // choose another branch.
        return 0;
    }

    /**
     * 获取触发距离
     */
    public abstract float getSpanHeight();


    public interface OnRefreshListener {
        /**
         * 刷新回调
         *
         * @param view 刷新的 HeaderView 对象
         */
        void onRefresh(BaseHeaderView view);
    }
}
