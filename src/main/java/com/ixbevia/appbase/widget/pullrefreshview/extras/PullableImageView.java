/*
 * An image view that can serve as the pull-to-refresh layout's content. It reports itself as being
 * both at the top and at the bottom, so the content never blocks a pull in either direction.
 */
package com.ixbevia.appbase.widget.pullrefreshview.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixbevia.appbase.widget.pullrefreshview.support.api.PullableView;

public class PullableImageView extends AppCompatImageView
        implements PullableView {

    // 构造方法
    public PullableImageView(Context context) {
        super(context);
    }

    public PullableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isAtTop() {
        // 返回true表示view已经滚动到顶部，下拉刷新控件可以获取事件
        return true;
    }

    /**
     * Also always true, because an image has no scroll range; a pull-up is never held back by the
     * content.
     */
    @Override
    public boolean isAtBottom() {
        return true;
    }

    /**
     * Has an empty body, so a footer spring-back that calls this leaves the image where it is.
     */
    @Override
    public void scrollByDistance(int distance) {

    }

    @Override
    public View getView() {
        return this;
    }
}
