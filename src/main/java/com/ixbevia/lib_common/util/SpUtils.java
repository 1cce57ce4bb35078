package com.ixbevia.lib_common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the app's default SharedPreferences file.
 */
public class SpUtils {

    protected static SharedPreferences prefs() {
        Context context = ResourceUtils.getContext();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * Written at once; true when the value reached storage.
     */
    public static boolean saveString(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }
}
