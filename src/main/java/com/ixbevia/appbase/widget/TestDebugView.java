/*
 * A white row, padded by ContextUtils.toPixels(30) on each side, that shows the title attribute on
 * the left and a settable description on the right. The title is read once at construction. Only
 * the right text can change afterwards, through setRightDesc, and getRightDesc reads it back.
 */
package com.ixbevia.appbase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.utils.ContextUtils;

public class TestDebugView extends RelativeLayout {

    private TextView mTvLeft;
    private TextView mTvRight;

    public TestDebugView(Context context) {
        this(context, null);
    }

    public TestDebugView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestDebugView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        setBackgroundResource(R.color.white);
        // The TypedArray is recycled as soon as the title is read; a missing attribute gives a
        // null title.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TestDebugView, defStyleAttr, 0);
        String title = typedArray.getString(R.styleable.TestDebugView_title);
        typedArray.recycle();
        int padding = ContextUtils.toPixels(30.0F);
        setPadding(padding,padding,padding,padding);
        mTvLeft = new TextView(getContext());
        // Added with default params, so the left text sits at the top-left inside the padding.
        addView(mTvLeft);
        mTvLeft.setText(title);

        mTvRight = new TextView(getContext());
        RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the right text to the parent's right edge, opposite the title.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        addView(mTvRight,params);
    }

    public void setRightDesc(String desc){
        mTvRight.setText(desc);
    }

    public String getRightDesc(){
        return mTvRight.getText().toString();
    }
}
