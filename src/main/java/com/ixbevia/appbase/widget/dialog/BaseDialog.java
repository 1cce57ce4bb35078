/*
 * Base for dialogs that build their view in code. onCreate wraps whatever the subclass's
 * createContentView returns in a FrameLayout and gives it a minimum width. With bottom set, the
 * window sits at the bottom-left, uses the DialogAnim_Bottom animations and the content spans the
 * full screen width. Otherwise the content spans three quarters of the width.
 */
package com.ixbevia.appbase.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.ixbevia.appbase.R;

public abstract class BaseDialog extends Dialog {
    protected boolean bottom = false;

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId, boolean bottom) {
        super(context, themeResId);
        this.bottom = bottom;
        if (bottom) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM|Gravity.LEFT;
            // Passes the edited attributes to onWindowAttributesChanged so the new gravity is
            // applied to the window.
            onWindowAttributesChanged(params);
            getWindow().setWindowAnimations(R.style.DialogAnim_Bottom);
        }
    }

    public BaseDialog(Context context) {
        this(context, false);
    }
    public BaseDialog(Context context, boolean bottom) {
        // R.style.Dialog is the theme used when none is given.
        this(context, R.style.Dialog, bottom);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        this(context, themeResId, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(getContext());
        // This runs in onCreate rather than in a constructor, so subclass fields set after
        // construction, such as menu items, are in place when the view is built.
        View view = createContentView(layout);
        view.setMinimumWidth(getMinimumWidth());
        layout.addView(view);
        setContentView(layout);
    }

    /**
     * Example: on a 1080 px wide screen this returns 1080 for bottom dialogs and 810 for centred
     * ones.
     */
    protected int getMinimumWidth() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int minWidth = displayMetrics.widthPixels;
        if (!bottom) {
            minWidth =(int)(minWidth * 0.75);
        }
        return minWidth;
    }

    protected abstract View createContentView(ViewGroup parent);
}
