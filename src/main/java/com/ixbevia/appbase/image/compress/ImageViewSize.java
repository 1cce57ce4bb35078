/*
 * Each getter tries the view's laid-out size, then its LayoutParams size, then the whole screen's
 * size in pixels; a null view gives 0.
 */
package com.ixbevia.appbase.image.compress;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The size to decode for an ImageView: its measured size, else its layout size, else the screen.
 */
public class ImageViewSize {

    public static int getWidth(ImageView view) {
        ViewGroup.LayoutParams lp = view == null ? null : view.getLayoutParams();
        int size = view == null ? 0 : view.getWidth();
        // Before layout getWidth is 0; lp.width may then be an exact size, MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2), and the negative ones fall through to the screen width.
        if (size <= 0 && lp != null) {
            size = lp.width;
        }
        return size > 0 ? size : view == null ? 0 : view.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(ImageView view) {
        ViewGroup.LayoutParams lp = view == null ? null : view.getLayoutParams();
        int size = view == null ? 0 : view.getHeight();
        if (size <= 0 && lp != null) {
            size = lp.height;
        }
        return size > 0 ? size : view == null ? 0 : view.getResources().getDisplayMetrics().heightPixels;
    }
}
