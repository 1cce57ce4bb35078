/*
 * Static helpers that read screen metrics, sizes, orientation and rotation from the WindowManager.
 * Overloads with no argument use the context from ContextUtils, and the Activity overloads use
 * that activity's own window manager. The "real" variants call getRealMetrics or getRealSize on
 * API 17 and above and fall back to getMetrics or getSize below it. The dp-returning helpers
 * divide pixels by the display density and cast to int, so fractions are truncated. Each call
 * builds a new DisplayMetrics or Point, so callers may keep and change the result.
 */
package com.ixbevia.appbase.image.compress;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.ixbevia.appbase.utils.ContextUtils;

public final class ScreenUtils {

    // ================
    // = Display =
    // ================

    private ScreenUtils() {
        // Throwing here stops the class from being created even through reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取系统默认DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics() {
        WindowManager wm = (WindowManager) ContextUtils.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the passed object in place and returns nothing, so the result is the
        // local object.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * 获取系统默认DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        // The activity's window manager describes the display that this activity's window is on.
        WindowManager windowMgr = activity.getWindowManager();

        DisplayMetrics metrics = new DisplayMetrics();
        windowMgr.getDefaultDisplay().getMetrics(metrics);

        return metrics;
    }

    /**
     * 获取真实的 DisplayMetrics 它包括状态栏和导航栏等额外的像素
     * <p>API 17 前（4.2）部分没有 导航栏，所以 && Build.VERSION.SDK_INT >= 17
     */
    public static DisplayMetrics getRealDisplayMetrics() {
        WindowManager wm = (WindowManager) ContextUtils.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getRealMetrics also counts the status and navigation bar pixels that getMetrics
            // leaves out.
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            wm.getDefaultDisplay().getMetrics(metrics);
        }

        return metrics;
    }

    /**
     * 获取真实的 DisplayMetrics 它包括状态栏和导航栏等额外的像素
     * <p>API 17 前（4.2）部分没有 导航栏，所以 && Build.VERSION.SDK_INT >= 17
     */
    public static DisplayMetrics getRealDisplayMetrics(Activity activity) {
        WindowManager windowMgr = activity.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowMgr.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            windowMgr.getDefaultDisplay().getMetrics(metrics);
        }

        return metrics;
    }

    /**
     * 获取屏幕尺寸
     */
    public static Point getScreenSize() {
        WindowManager wm = (WindowManager) ContextUtils.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        // getSize writes width into x and height into y of the passed point.
        wm.getDefaultDisplay().getSize(outSize);
        return outSize;
    }

    /**
     * 获取屏幕尺寸
     */
    public static Point getScreenSize(Activity activity) {
        WindowManager windowMgr = activity.getWindowManager();
        Point outSize = new Point();
        windowMgr.getDefaultDisplay().getSize(outSize);
        return outSize;
    }

    /**
     * 获取屏幕真实尺寸（包括状态栏和导航栏）
     */
    public static Point getRealScreenSize() {
        WindowManager wm = (WindowManager) ContextUtils.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On older platforms the plain size is returned, so bar pixels are not included there.
            wm.getDefaultDisplay().getRealSize(outSize);
        } else {
            wm.getDefaultDisplay().getSize(outSize);
        }

        return outSize;
    }

    /**
     * 获取屏幕真实尺寸（包括状态栏和导航栏）
     */
    public static Point getRealScreenSize(Activity activity) {
        Point outSize = new Point();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            activity.getWindowManager().getDefaultDisplay().getRealSize(outSize);
        } else {
            activity.getWindowManager().getDefaultDisplay().getSize(outSize);
        }

        return outSize;
    }

    /**
     * 是横屏
     */
    public static boolean isLandscape() {
        return ContextUtils.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 是竖屏
     */
    public static boolean isPortrait() {
        return ContextUtils.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 获取屏幕旋转角度
     *
     * @param activity activity
     * @return 屏幕旋转角度
     */
    public static int getRotationDegrees(Activity activity) {
        // The Surface rotation constants are mapped to degrees, which callers can use directly in
        // rotation math.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            case Surface.ROTATION_0:
                return 0;
        }
        // Any rotation value not listed above is reported as 0 degrees.
        return 0;
    }

    /**
     * 获取最小的屏幕尺寸，即宽与高之间最小的那一个值。
     *
     * @return 最小尺寸
     */
    public static int getMinScreenSize() {
        // With no arguments the result is in dp, not pixels.
        return getMinScreenSize(ContextUtils.getContext(), true);
    }

    /**
     * 获取最小的屏幕尺寸，即宽与高之间最小的那一个值。
     *
     * @param context
     * @param isDp    是否返回dp
     * @return 最小尺寸
     */
    public static int getMinScreenSize(Context context, boolean isDp) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point point = new Point();
        display.getSize(point);

        int minSize;
        // The smaller of width and height is used, so the result does not depend on orientation: a
        // 1080x1920 or a 1920x1080 display both give 1080.
        if (point.x > point.y) {
            minSize = point.y;
        } else {
            minSize = point.x;
        }

        // Metrics are read only for their density, which converts the pixel size to dp.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        if (!isDp) {
            return minSize;
        }

        // At density 3.0, 1080 px becomes 360 dp; the cast drops any fraction.
        return (int) (minSize / dm.density);
    }

    // ========
    // = Area =
    // ========

    /**
     * 获取屏幕高度 （不包含虚拟导航栏）
     *
     * @return 屏幕高度
     */
    public static int getScreenHeight() {
        // With no arguments the height is returned in dp.
        return getScreenHeight(ContextUtils.getContext(), true);
    }

    /**
     * 获取屏幕高度 （不包含虚拟导航栏）
     *
     * @param context
     * @param isDp    是否返回dp
     * @return 屏幕高度
     */
    public static int getScreenHeight(Context context, boolean isDp) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // heightPixels is the height from getMetrics, not from getRealMetrics.
        int screenHeight = dm.heightPixels;
        if (!isDp) {
            return screenHeight;
        }

        // For example, 1920 px at density 2.75 gives 698.18, which is truncated to 698 dp.
        return (int) (screenHeight / dm.density);
    }
}
