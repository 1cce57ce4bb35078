/*
 * Static helpers that hide, show or toggle the soft keyboard through the system
 * InputMethodManager, each returning quietly when that service is unavailable.
 */
package com.ixbevia.appbase.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软件盘工具类
 */
public class KeyboardUtils {

    /**
     * Throws so neither direct calls nor subclass constructors can create an instance.
     */
    protected KeyboardUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Activity activity) {

        View view = activity.getCurrentFocus();
        // With nothing focused, a new detached View stands in so getWindowToken has an object to
        // call.
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 将软键盘从给定的视图中隐藏
     */
    public static void hideSoftInputFromView(Context context,View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // The caller's view must be non-null; only its window token is used.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 强制调出软键盘
     */
    public static void showSoftInput(EditText et){
        et.setFocusable (true);
        et.setFocusableInTouchMode (true);
        // Focus is requested first so the input method targets this field when asked to show.
        et.requestFocus ();
        InputMethodManager inputManager = (InputMethodManager) et.getContext ().getSystemService (Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) return;
        // SHOW_FORCED asks for the keyboard even without an explicit user request.
        inputManager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 切换软键盘的显示状态。
     */
    public static void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) ContextUtils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Only writes a debug log line and touches no keyboard state.
     */
    public static void logCopyHint() {
        Log.d("tips", "U should copy the following code.");
    }

}
