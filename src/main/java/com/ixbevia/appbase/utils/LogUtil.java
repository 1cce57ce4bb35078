package com.ixbevia.appbase.utils;

import android.util.Log;

/**
 * Logs at or above the level that ChangeLogLevelDialog stores under "log_level_key" (ERROR by
 * default).
 */
public class LogUtil {

    private static final String[] LEVELS = {"VERBOSE", "DEBUG", "INFO", "WARN", "ERROR"};

    public static boolean isLoggable(int priority) {
        int min = java.util.Arrays.asList(LEVELS).indexOf(Prefs.getString("log_level_key", "ERROR")) + Log.VERBOSE;
        return priority >= (min < Log.VERBOSE ? Log.ERROR : min);
    }

    public static void debug(String tag, String msg) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
