/*
 * Stand-in for Umeng's AnalyticsConfig: the app key and channel given to UMConfigure.init.
 */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class AnalyticsConfig {
    public static String getAppkey(Context context) {
        return UMConfigure.getAppkey();
    }

    public static String getChannel(Context context) {
        return UMConfigure.getChannel();
    }
}
