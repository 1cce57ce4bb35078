/*
 * Detects an on-screen navigation bar by comparing the real and usable display sizes, and reads
 * its height from the platform dimension resource.
 */
package com.ixbevia.appbase.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

public class NavigationBarUtils {

    private static final String TAG = "NavigationBarUtils";

    public static boolean hasNavigationBar(Activity activity){

        if (activity == null) return false;

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // getRealMetrics covers the whole screen, while getMetrics excludes system decoration such
        // as the navigation bar.
        display.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // Any shortfall on either axis counts: a real height of 2340 against a usable 2214 gives
        // 126 and returns true.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * 获取虚拟导航的高度
     */
    public static int getNavigationBarHeight(Activity activity) {

        if (activity == null) return 0;

        int navigationBarHeight = 0;

        // The height stays 0 when no bar is detected or below API 21.
        if (hasNavigationBar(activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Resources rs = activity.getResources();
            // Looks up the framework's navigation_bar_height dimension by name.
            int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            navigationBarHeight = rs.getDimensionPixelSize(id);
        }

        Log.d(TAG, navigationBarHeight + "");

        return navigationBarHeight;
    }

}
