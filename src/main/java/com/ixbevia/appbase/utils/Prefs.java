package com.ixbevia.appbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixbevia.lib_common.util.ResourceUtils;
import com.ixbevia.lib_common.util.SpUtils;

/**
 * lib_common's SpUtils (the app's default preferences file) with appbase's names and booleans.
 */
public class Prefs extends SpUtils {

    private static SharedPreferences prefs() {
        Context context = ResourceUtils.getContext();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean putString(String key, String value) {
        return saveString(key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }
}
