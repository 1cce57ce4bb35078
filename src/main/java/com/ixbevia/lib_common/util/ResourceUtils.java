/*
 * Stores the application and its context once init runs, and caches the screen density and size
 * from that context's display metrics. The static helpers below use them to read strings, colors,
 * dimensions and drawables and to convert between dp and px, so callers need no context of their
 * own. getApplication and getContext throw until init has run, and so does every helper that
 * reaches resources through them. The class also builds single-span styled text, sets visibility
 * on several views at once, tests strings for blankness and parses color strings with a white
 * fallback.
 */
package com.ixbevia.lib_common.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixbevia.lib_common.R;

public class ResourceUtils {
    public static float scale;//屏幕密度因子
    public static int screenWidth;//屏幕宽高（像素）
    public static int screenHeight;
    public static float screenDensityDpi;//屏幕密度

    private static Application application;
    private static Context context;

    /**
     * Must run before the context-based helpers. If the display metrics are null, the application
     * and context are still stored, but the screen fields keep their previous values, which are 0
     * on the first call.
     */
    public static void init(Application app) {
        application = app;
        context = app.getApplicationContext();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (dm == null) return;
        screenDensityDpi = dm.densityDpi;
        // densityDpi is stored in a float, so this divides in floating point: 440 / 160 gives
        // 2.75, not 2.
        scale = screenDensityDpi / DisplayMetrics.DENSITY_DEFAULT;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * 获取Application
     */
    public static Application getApplication() {
        if (application == null) throw new NullPointerException("u should init first");
        return application;
    }

    public static Context getContext() {
        if (context == null) throw new NullPointerException("u should init first");
        return context;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDimension(int id) {
        return getResources().getDimension(id);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static Drawable getDrawable(int res) {
        return ContextCompat.getDrawable(getContext(), res);
    }

    public static Drawable getDrawable(Context context, int res) {
        return ContextCompat.getDrawable(context, res);
    }

    /**
     * dp转换为像素值
     */
    public static int dip2px(float dpValue) {
        // Adding 0.5 before the truncating int cast rounds non-negative input to the nearest
        // pixel. With scale 3.0, 10.4 dp gives 31.2 + 0.5 = 31.7, so 31. Before init, scale is 0
        // and the result is 0.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: with scale 3.0, 100 px gives 33.33 + 0.5, so 33.
     */
    public static int px2dip(float pxValue) {
        return (int) (pxValue / scale + 0.5f);
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static String getFormattedString(int id, Object... formatArgs) {
        return getResources().getString(id, formatArgs);
    }

    public static int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    public static SpannableStringBuilder setColorSpan(String text, int color, int start, int end) {
        // color goes straight into ForegroundColorSpan, so it must be a color value, not a
        // resource id. start and end must lie within text.
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * end is exclusive, as in setColorSpan, so bolding the first three characters takes start 0
     * and end 3.
     */
    public static SpannableStringBuilder setBoldSpan(String text, int start, int end) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    @SuppressWarnings("unchecked")
    public static <T> T findView(View root, int viewId) {
        // The cast is unchecked, so a wrong T only fails with ClassCastException where the caller
        // assigns the result.
        return (T) root.findViewById(viewId);
    }

    /**
     * Null views are skipped, and views already at the requested visibility are not touched.
     */
    public static void setVisibility(int visibility, View... views) {
        if (null == views) return;

        for (View v : views) {
            if (null == v) continue;
            if (visibility == v.getVisibility()) continue;

            v.setVisibility(visibility);
        }
    }

    public static String getContextFormattedString(int id, Object... formatArgs) {
        return getContext().getString(id, formatArgs);
    }

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                //只要遇到一个不为空格的字符，字符串就不为空
                return false;
            }
        }
        //所有字符都为空格，返回true
        return true;
    }

    /**
     * Accepts values with or without a leading #, so "ff0000" becomes "#ff0000". Any failure,
     * including a null or unparsable string, returns the white color resource, which itself needs
     * init.
     */
    public static int parseColor(String color) {
        try {
            if (color.startsWith("#")) {
                return Color.parseColor(color);
            } else {
                return Color.parseColor("#" + color);
            }
        } catch (Exception e) {
            return getColor(R.color.white);
        }
    }
}
