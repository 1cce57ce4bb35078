/*
 * A title bar with a left image, a clickable title and a right slot that can show an image, text
 * or both. Every constructor inflates the layout into this view and registers this class as the
 * click listener on all four children. onClick routes each click to the matching
 * OnSimpleTitleBarClickListener callback. setRightContent decides what the right slot shows based
 * on which of its image URL and text are non-empty.
 */
package com.ixbevia.appbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbevia.appbase.R;
import com.bumptech.glide.Glide;

public class SimpleTitleBar extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    public ImageView mIvLeft;
    public TextView mTvTitle;
    public ImageView mIvRight;
    private TextView mTvRight;
    private SimpleTitleBar.OnSimpleTitleBarClickListener mClickListener;

    public SimpleTitleBar(Context context) {
        this(context, null);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // the findViewById calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.appbase_titlebar_simple, this, true);
        mIvLeft = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mIvRight = findViewById(R.id.iv_right);
        mTvRight = findViewById(R.id.tv_right);
        mIvLeft.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set.
        if (mClickListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_left) {
            mClickListener.onLeftClick();
        } else if (id == R.id.tv_title) {
            mClickListener.onTitleClick(mTvTitle.getText().toString());
        } else if (id == R.id.iv_right || id == R.id.tv_right) {
            // Both right-side views share one callback, and the view id tells the listener which
            // one was tapped.
            mClickListener.onRightClick(id);
        }
    }

    public void setOnTitleBarClickListener(SimpleTitleBar.OnSimpleTitleBarClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Returns true when the image, the text or both are shown. With neither, the views are left
     * as they are and false is returned.
     */
    public boolean setRightContent(String imgUrl, String text,String txtSize,String txtColor,String txtBgColor) {
        // With both an image and text, both views are shown; with only one, that view is shown and
        // the other is hidden.
        if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(text)) {
            mIvRight.setVisibility(VISIBLE);
            mTvRight.setVisibility(VISIBLE);
            setRightImg(imgUrl);
            setRightText(text,txtSize,txtColor,txtBgColor);
            return true;
        } else if (!TextUtils.isEmpty(imgUrl)) {
            mIvRight.setVisibility(VISIBLE);
            mTvRight.setVisibility(GONE);
            setRightImg(imgUrl);
            return true;
        } else if (!TextUtils.isEmpty(text)) {
            mTvRight.setVisibility(VISIBLE);
            mIvRight.setVisibility(GONE);
            setRightText(text, txtSize, txtColor, txtBgColor);
            return true;
        }
        return false;
    }

    private void setRightText(String text,String txtSize,String txtColor,String txtBgColor) {
        mTvRight.setText(text);
        //txtColor 一为颜色，颜色必须为#开头，
        if (!TextUtils.isEmpty(txtColor)&&(txtColor.startsWith("#"))){
            mTvRight.setTextColor(Color.parseColor(txtColor));
        }
        if (!TextUtils.isEmpty(txtSize)){
            // txtSize is read as sp, and a non-numeric value makes Float.parseFloat throw
            // NumberFormatException.
            mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(txtSize));
        }
    }

    private void setRightImg(String imgUrl) {
        // The background is cleared before Glide loads the image from the parsed URI into the
        // right image view.
        mIvRight.setBackground(null);
        Glide.with(this).load(Uri.parse(imgUrl)).into(mIvRight);
    }

    /**
     * Every callback has an empty default, so implementers override only the clicks they handle.
     */
    public interface OnSimpleTitleBarClickListener {

        default void onLeftClick() {

        }

        default void onTitleClick(String title) {

        }

        default void onRightClick(int id) {

        }


    }
}
