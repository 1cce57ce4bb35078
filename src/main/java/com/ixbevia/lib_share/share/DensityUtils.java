package com.ixbevia.lib_share.share;

import android.content.Context;

public class DensityUtils {

    /**
     * dp to px at the context's display density, rounded.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
