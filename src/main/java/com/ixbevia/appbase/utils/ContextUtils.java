/*
 * Holds the Application and its application Context in static fields that init sets, and caches
 * the display density and screen size from that context's DisplayMetrics. Most helpers resolve
 * strings, colors, dimensions and drawables through getContext, which throws until init has run,
 * so init must be called before any of them. The remaining helpers build single-span styled text,
 * change the visibility of several views, test for blank strings and parse color strings with a
 * fallback color.
 */
package com.ixbevia.appbase.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ixbevia.appbase.R;

public class ContextUtils {

    private static Application application;
    private static Context context;
    public static float scale;
    public static float densityDpi;
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Call once with the Application before any resource helper. It stores the result of
     * getApplicationContext for later lookups.
     */
    public static void init(Application appContext) {
        application = appContext;
        context = application.getApplicationContext();

        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // When no metrics come back, scale, densityDpi and the screen sizes keep their default of
        // 0.
        if (dm == null) {
            return;
        }
        densityDpi = dm.densityDpi;
        // DENSITY_DEFAULT is 160 and densityDpi is a float field, so the division is done in
        // floating point: 480 dpi gives a scale of 3.0.
        scale = (densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static Application getApplication() {
        if (application == null) {
            throw new NullPointerException("u should init first");
        }
        return application;
    }

    public static Context getContext() {
        if (context == null) {
            throw new NullPointerException("u should init first");
        }
        return context;
    }

    /**
     * Reads the given context's metrics at call time, unlike the screenHeight field, which is
     * cached once by init.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDimension(int resId) {
        return getResources().getDimension(resId);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(ContextUtils.getContext(), resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * Delegates to DisplayScaler. dip2px below uses the scale cached by init instead.
     */
    public static int toPixels(float dp) {
        return DisplayScaler.toPixels(dp);
    }

    public static int dip2px(float dpValue) {
        // Adding 0.5 before truncating rounds positive values to the nearest int: 10 dp at scale
        // 2.75 gives 27.5 + 0.5, which truncates to 28. Before init, scale is 0 and the result is
        // 0.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int toDip(float pixels) {
        return (int) (pixels / scale + 0.5f);
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    /**
     * start and end index into text and must lie within it. The exclusive-exclusive flag means
     * text inserted later at either edge is not colored.
     */
    public static SpannableStringBuilder colorText(String text, int color, int start, int end) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(color),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    public static SpannableStringBuilder boldText(String text, int start, int end) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new StyleSpan(Typeface.BOLD),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * The cast is unchecked, so a wrong T only fails as a ClassCastException at the caller's
     * assignment.
     */
    @SuppressWarnings("unchecked")
    public static <T> T findView(View view, int resourceId) {
        return (T) view.findViewById(resourceId);
    }

    /**
     * Null views are skipped, and a view already at the requested visibility is left untouched.
     */
    public static void setVisibilities(int visibility, View... views) {
        if (views == null) {
            return;
        }

        for (final View view : views) {
            if (view != null && visibility != view.getVisibility()) {
                view.setVisibility(visibility);
            }
        }
    }

    public static String getContextFormattedString(int id, Object... args) {
        return getContext().getString(id,args);
    }

    /**
     * Returns true for null, for empty text and for text made only of characters that
     * Character.isWhitespace accepts.
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }

        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * A leading hash is added when missing, so "ff0000" is parsed as "#ff0000". Any failure
     * returns the color of R.color.white. This includes a null argument, where startsWith throws,
     * and any format that Color.parseColor rejects.
     */
    public static int parseColor(String colorStr) {
        try {
            if (colorStr.startsWith("#")) {
                return Color.parseColor(colorStr);
            } else {
                return Color.parseColor("#" + colorStr);
            }
        } catch (Exception e) {
            return getColor(R.color.white);
        }
    }
}
