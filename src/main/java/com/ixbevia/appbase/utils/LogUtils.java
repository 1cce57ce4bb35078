package com.ixbevia.appbase.utils;

/**
 * Debug log through LogUtil's level.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }
}
