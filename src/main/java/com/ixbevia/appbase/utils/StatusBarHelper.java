/*
 * Changes an activity's status bar through its window flags and the decor view's system UI flags.
 * The one shared instance holds no state, so every call acts only on the activity passed in.
 * Setters read the current system UI flags and change only their own bits, so immersive layout and
 * dark icons can be set in either order without undoing each other.
 */
package com.ixbevia.appbase.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.ixbevia.lib_common.util.StatusBarUtils;

/**
 * Status bar colour, immersive (drawn-under) layout and dark or light icons of an activity.
 */
public class StatusBarHelper {

    private static final StatusBarHelper INSTANCE = new StatusBarHelper();

    public static StatusBarHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The layout draws under a transparent status bar.
     */
    public void initImmersive(Activity activity) {
        setImmersive(true, activity);
    }

    public void setImmersive(boolean immersive, Activity activity) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (immersive) {
            // A translucent status bar ignores setStatusBarColor, so that flag is cleared before
            // the bar is made transparent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN lets content draw under the status bar; LAYOUT_STABLE keeps the
            // insets the same as the system bars show or hide.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            // Turning immersive off removes only the layout flags; the transparent colour stays
            // until setStatusBarColor is called.
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        decor.setSystemUiVisibility(flags);
    }

    public void setStatusBarColor(int colorRes, Activity activity) {
        Window window = activity.getWindow();
        // The window applies a status bar colour only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set;
        // colorRes is a colour resource id, not a colour value.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * Dark icons and text on the status bar (for light backgrounds), from API 23.
     */
    public void setStatusBarDarkFont(boolean dark, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void setDarkText(boolean dark, Activity activity) {
        setStatusBarDarkFont(dark, activity);
    }

    /**
     * A light status bar has light (white) icons.
     */
    public void setStatusBarLight(Activity activity, boolean light) {
        // The meaning is inverted: light true passes dark false, which gives white icons.
        setStatusBarDarkFont(!light, activity);
    }

    public int getStatusBarHeight() {
        return StatusBarUtils.getInstance().getStatusBarHeight();
    }
}
