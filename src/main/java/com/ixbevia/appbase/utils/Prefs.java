package com.ixbevia.appbase.utils;

import com.ixbevia.lib_common.util.SpUtils;

/**
 * lib_common's SpUtils (the app's default preferences file) with appbase's names and booleans.
 */
public class Prefs extends SpUtils {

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
