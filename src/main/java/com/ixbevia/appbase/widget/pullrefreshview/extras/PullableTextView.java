/*
 * A text view that scrolls its own text vertically and tells the pull-to-refresh layout when it is
 * at the top or bottom of that text. Every constructor enables scrolling through
 * ScrollingMovementMethod. isAtTop and isAtBottom compare the scroll offset with the height of the
 * text layout. scrollByDistance moves the text and clamps at its end. onScrollChanged forwards
 * each scroll to an optional listener.
 */
package com.ixbevia.appbase.widget.pullrefreshview.extras;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixbevia.appbase.widget.pullrefreshview.support.api.OnScrollListener;
import com.ixbevia.appbase.widget.pullrefreshview.support.api.PullableView;

public class PullableTextView extends AppCompatTextView
        implements PullableView {

    // 私有属性：滚动事件监听接口
    private OnScrollListener scrollListener = null;

    // 构造方法
    public PullableTextView(Context context) {
        super(context);
        // Without a movement method the text does not scroll on touch, so getScrollY would stay at
        // 0.
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public PullableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public PullableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public boolean isAtTop(){
        // 返回true表示view已经滚动到顶部，下拉刷新控件可以获取事件
        return getScrollY() == 0;
    }

    @Override
    public boolean isAtBottom(){
        // The maximum scroll is the text layout height minus the view height plus the top and
        // bottom compound padding. With a 1000 px layout, a 400 px view and 20 px of padding at
        // each end, the bottom is reached at scrollY 640. getLayout returns null before the first
        // layout pass, so this must run only after the view is laid out.
        return getScrollY() >= getLayout().getHeight() - getMeasuredHeight() + getCompoundPaddingBottom() + getCompoundPaddingTop();
    }

    // 公有方法：设置滚动事件监听接口对象scrollListener
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    // 重写TextView的滚动事件，触发滚动事件对象方法
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional; scrolling works the same without one.
        if(scrollListener != null)
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
    }

    @Override
    public void scrollByDistance(int distance){
        // Only the end of the text is clamped: a move past maxRange stops exactly at it, and text
        // shorter than the view has a maxRange of 0. A negative distance goes to scrollBy unchanged.
        int maxRange = Math.max(0, getLayout().getHeight() - getMeasuredHeight() + getCompoundPaddingBottom() + getCompoundPaddingTop());
        if(getScrollY() + distance >= maxRange)
            scrollTo(0, maxRange);
        else
            scrollBy(0, distance);
    }

    @Override
    public View getView() {
        return this;
    }
}
