/*
 * Converts between px, dp and sp using the DisplayMetrics of the context held by ContextUtils,
 * read at call time, so those methods need ContextUtils.init first. Methods that take a Context or
 * DisplayMetrics argument do not depend on it. The class also reads screen width through
 * WindowManager, measures a view outside layout by building measure specs from its layout params,
 * posts a callback onto a view's message queue and resolves a theme attribute to a resource id. It
 * is static-only, and its constructor throws.
 */
package com.ixbevia.appbase.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * <pre>
 *     desc  : 屏幕相关工具类
 * </pre>
 */
public final class ScreenUtils {

    private ScreenUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取 当前屏幕的密度
     *
     * @return the density
     */
    public static float getDensity() {
        return ContextUtils.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * 获取 屏幕的ScaledDensity
     *
     * @return ScaledDensity
     */
    public static float getScaledDensity() {
        return ContextUtils.getContext().getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(float dpValue) {
        // Uses the live DisplayMetrics.density rather than ContextUtils.scale. With density 2.75,
        // 10 dp becomes 27.5 + 0.5, which truncates to 28 px.
        final float scale = getDensity();
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(float pxValue) {
        final float scale = getDensity();
        // With density 3, 100 px becomes 33.33 + 0.5, which truncates to 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * 根据手机的分辨率从 sp(与刻度无关的像素) 的单位 转成为 px(像素)
     */
    public static int sp2px(float spValue) {
        // scaledDensity includes the user's font-size setting, so the same sp value maps to more
        // pixels when system text is enlarged.
        final float fontScale = getScaledDensity();
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
     */
    public static int px2sp(float pxValue) {
        final float fontScale = getScaledDensity();
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Points are 1/72 inch and millimetres are 1/25.4 inch, and both are scaled by the horizontal
     * dpi. With xdpi 320, 1 mm gives about 12.6 px. Any unit not listed returns 0.
     */
    public static float applyDimension(int unit, float value,
                                       DisplayMetrics metrics) {
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return value;
            case TypedValue.COMPLEX_UNIT_DIP:
                return value * metrics.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return value * metrics.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT:
                return value * metrics.xdpi * (1.0f/72);
            case TypedValue.COMPLEX_UNIT_IN:
                return value * metrics.xdpi;
            case TypedValue.COMPLEX_UNIT_MM:
                return value * metrics.xdpi * (1.0f/25.4f);
        }
        return 0;
    }

    /**
     * 获取屏幕的宽度
     *
     * @param context 上下文
     * @param isDpMetrics 是否以 dp 为单位返回
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context, boolean isDpMetrics) {
        // With isDpMetrics set, the pixel width is divided by density and truncated: 1080 px at
        // density 2.75 gives 392 dp.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int pxWidth = outMetrics.widthPixels;
        if (!isDpMetrics) {
            return pxWidth;
        } else {
            return (int) (pxWidth / outMetrics.density);
        }
    }

    /**
     * 在 view 的消息队列中回调
     *
     * @param view view
     * @param callback callback
     */
    public static void runWhenViewReady(final View view, final ViewReadyCallback callback) {
        // The callback runs later, on the view's thread, after the messages already queued there.
        // Because null is checked inside run, a null callback makes the post a no-op.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onViewReady(view);
                }
            }
        });
    }

    public interface ViewReadyCallback {
        public void onViewReady(View v);
    }

    /**
     * 测量视图
     *
     * @param view 视图
     * @return 测量后的宽高
     */
    public static int[] measureView(View view) {
        // A view without layout params is measured as if it were match-parent wide and
        // wrap-content tall.
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 means UNSPECIFIED with size 0. An exact pixel width is therefore
        // measured EXACTLY, while match-parent and wrap-content widths are measured without a
        // limit.
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height = p.height;
        int tempHeight;
        // Only a positive pixel height is forced. A height of 0, MATCH_PARENT or WRAP_CONTENT is
        // measured with no height limit.
        if (height > 0) {
            tempHeight = View.MeasureSpec.makeMeasureSpec(height,
                    View.MeasureSpec.EXACTLY);
        } else {
            tempHeight = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, tempHeight);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /**
     * 测量view的宽度
     */
    public static int getViewWidth(View view) {
        // Each call runs a full measure pass, so call measureView once when both sizes are needed.
        return measureView(view)[0];
    }

    /**
     * 测量View高度
     */
    public static int getViewHeight(View view) {
        return measureView(view)[1];
    }

    /**
     * resolveAttribute follows references. If the attribute is not in the theme, the fresh
     * TypedValue keeps a resourceId of 0.
     */
    public static int getThemeResourceId(int attachedStyleAttrId) {
        TypedValue sResultProperties = new TypedValue();
        ContextUtils.getContext().getTheme().resolveAttribute(attachedStyleAttrId, sResultProperties,
                true);
        return sResultProperties.resourceId;
    }
}
