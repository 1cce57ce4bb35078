/*
 * The base for a pull-to-refresh layout footer that starts loading when it is pulled up past a
 * threshold. setPullRefreshLayout must be called before any state change, because setState, onMove
 * and onRelease use the layout directly. Offsets are negative for the footer. onMove updates the
 * translation, and while scrollState is 1 it also sets PULLING or RELEASING. onRelease either
 * animates to -getSpanHeight and enters LOADING or animates back to 0, and showLoading drives the
 * same move from code. Entering LOADING sets a flag that blocks every later state change until
 * completeLoad clears it and animates the footer back.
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
import com.ixbevia.appbase.widget.pullrefreshview.support.api.PullFooter;

public abstract class BaseFooterView extends RelativeLayout implements PullFooter {

    /** 初始状态 */
    public static final int NONE = 0;

    /** 上拉状态 */
    public static final int STATE_PULLING = 1;

    /** 松开状态 */
    public static final int STATE_RELEASING = 2;

    /**
     * 加载中状态
     */
    public static final int STATE_LOADING = 3;

    /** 加载完成状态 */
    public static final int STATE_DONE = 4;

    /**
     * One of the five state constants. Only setState changes it, and setState ignores a repeat of
     * the current value.
     */
    private int state = NONE;

    /**
     * While this is true, setState returns early, so the footer stays in LOADING until
     * completeLoad clears the flag.
     */
    private boolean loading = false;

    private PullRefreshLayout refreshLayout;

    /**
     * The last value passed to onScrollStateChanged. onMove updates PULLING or RELEASING only when
     * this equals 1.
     */
    private int scrollState = NONE;

    private OnLoadListener loadListener;

    public Context mContext;

    public BaseFooterView(Context context) {
        this(context, null);
    }

    public BaseFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFooterView(Context context, AttributeSet attrs, int defStyle) {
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
     * 判断是否处于加载中
     *
     * @return 加载中返回true
     */
    protected boolean isLoading() {
        return loading;
    }

    /**
     * 设置加载的状态
     *
     * @param state 当前状态
     */
    private void setState(final int state) {
        // The loading check comes first, so only completeLoad, which clears the flag beforehand,
        // can move the footer out of LOADING.
        if (loading) {
            return;
        }
        if (this.state == state) {
            return;
        }

        Log.i("BaseFooterView", "" + state);
        this.state = state;
        // Entering LOADING notifies the layout and the listener once; every other state tells the
        // layout that loading is off. onStateChanged runs after both calls, so the subclass sees
        // the new state last.
        if (this.state == BaseFooterView.STATE_LOADING) {
            loading = true;
            refreshLayout.setLoading(true);

            if (loadListener != null) {
                loadListener.onLoad(this);
            }
        } else {
            refreshLayout.setLoading(false);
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
    public void showLoading() {
        // Before the first layout the measured height is 0, so the move waits for the next global
        // layout, and that listener removes itself after one call.
        if (getMeasuredHeight() > 0) {
            animateToLoading();
        } else {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    animateToLoading();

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

    private void animateToLoading() {
        if(refreshLayout == null)
            return;

        // Starts only from rest. If the layout is already offset, for example during a drag, the
        // call does nothing.
        if(refreshLayout.getMoveP() != 0.0f)
            return;

        float distance = getSpanHeight();
        // The move runs from 0 to -getSpanHeight with duration 0. LOADING is entered only when the
        // move finishes; a cancelled move leaves the state as it was.
        refreshLayout.animateMove(0, new MoveListener() {
            @Override
            public void onUpdate(float value) {
            }

            @Override
            public void onFinish() {
                setState(STATE_LOADING);
            }

            @Override
            public void onCancel() {
            }
        }, 0, -distance);
    }

    @Override
    public void stopLoading() {
        completeLoad(null);
    }

    /**
     * 加载结束
     */
    public void completeLoad(final OnEndListener listener) {
        // The flag is cleared before setState so that the DONE transition is not blocked, and DONE
        // then tells the layout that loading is off.
        loading = false;
        setState(STATE_DONE);
        animateBack(400, listener);
    }

    private void animateBack(int duration, final OnEndListener listener) {
        if(refreshLayout == null)
            return;
        float offset = refreshLayout.getMoveP();
        // Only a negative offset means the footer is showing. At 0 or above, the state goes
        // straight to NONE and the end listener is not called.
        if(offset < 0.0f){
            refreshLayout.animateMove(duration, new MoveListener() {

                // lastOffset holds the previous offset, so each step scrolls the content by the
                // change. Going from -120 to -90 scrolls by 30.
                float lastOffset = offset;

                @Override
                public void onUpdate(float p) {
                    // 回弹时同步滚动内容视图
                    float currentOffset = refreshLayout.getMoveP();
                    Pullable pullable = refreshLayout.getPullable();
                    if(pullable != null)
                        pullable.scrollByDistance((int)(currentOffset - lastOffset));
                    lastOffset = currentOffset;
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

        // Type 16 pins the footer one measured height above its place. Type 1 moves the footer
        // with the pull, holds the content at 0 and returns true. Type 17 keeps the footer in
        // place, and any other value moves it by delta. The default, getLayoutType's 0, takes that
        // last branch.
        int layoutType = getLayoutType();
        boolean busy = true;
        switch (layoutType) {
            case 16:
                // 设置位移效果
                ViewCompat.setTranslationY(this, -getMeasuredHeight());
                busy = false;
                break;
            case 1:
                // 设置位移效果
                ViewCompat.setTranslationY(this, delta);
                // refreshLayout must already be set here; the pullable may be null.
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

        float pullUpDistance = getSpanHeight();

        // 成功拉取的交互过程
        if (scrollState == 1) {
            if (delta <= -pullUpDistance) {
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
        float pullUpDistance = getSpanHeight();
        // A release past the threshold animates from delta to -span, starts loading and returns
        // true. Any other release animates back to 0, resets to NONE and returns false.
        if(delta <= -pullUpDistance){
            refreshLayout.animateMove(0, null, delta, -pullUpDistance);
            setState(STATE_LOADING);
            return true;
        }
        refreshLayout.animateMove(0, null, delta, 0);
        setState(NONE);
        return false;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    /**
     * 状态改变回调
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


    public interface OnLoadListener {
        void onLoad(BaseFooterView view);
    }
}
