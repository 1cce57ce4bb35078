/*
 * Base dialog that wraps a content view built by the subclass in a FrameLayout. When atBottom is
 * set, it anchors the window to the bottom-left with the ShareDialogAnim_Bottom animation.
 */
package com.ixbevia.lib_share.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.ixbevia.lib_share.R;

public abstract class ShareDialogBase extends Dialog {

    /**
     * Fixed in the constructor; it also decides the content view's minimum width.
     */
    protected boolean atBottom = false;

    public ShareDialogBase(Context context) {
        this(context, false);
    }

    public ShareDialogBase(Context context, boolean atBottom) {
        this(context, R.style.Dialog_share, atBottom);
    }

    public ShareDialogBase(@NonNull Context context, @StyleRes int themeResId) {
        this(context, themeResId, false);
    }

    public ShareDialogBase(@NonNull Context context, @StyleRes int themeResId, boolean atBottom) {
        super(context, themeResId);
        this.atBottom = atBottom;
        // Gravity and animation are set in the constructor, before the dialog is shown, so they
        // apply from its first display.
        if (atBottom) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            this.onWindowAttributesChanged(layoutParams);
            getWindow().setWindowAnimations(R.style.ShareDialogAnim_Bottom);
        }
    }

    protected abstract View createContentView(ViewGroup parent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup contentLayout = new FrameLayout(getContext());
        View contentView = createContentView(contentLayout);
        // Applied before the view is added, so the content is at least as wide as getMinimumWidth
        // returns.
        contentView.setMinimumWidth(getMinimumWidth());
        contentLayout.addView(contentView);
        setContentView(contentLayout);
    }

    protected int getMinimumWidth(){
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        // Full screen width at the bottom and three quarters otherwise; a 1080-pixel-wide screen
        // gives 1080 or 810.
        return atBottom ? width : (int) (width * 0.75);

    }
}
