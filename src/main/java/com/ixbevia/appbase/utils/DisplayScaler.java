package com.ixbevia.appbase.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen adaptation to a design width: the design width in units spans the screen width.
 */
public class DisplayScaler {

    private static final int DESIGN_WIDTH = 750;

    /**
     * Design units (of the 750-unit width) to pixels of this screen.
     */
    public static int toPixels(float designUnits) {
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        return Math.round(designUnits * screenWidth / DESIGN_WIDTH);
    }

    /**
     * Rescales the resources so that px values in layouts are design units of designWidth.
     */
    public static Resources adapt(Resources resources, int designWidth) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        dm.xdpi = dm.widthPixels * 72f / designWidth;
        return resources;
    }
}
