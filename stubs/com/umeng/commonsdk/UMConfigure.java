/*
 * Stand-in for Umeng's UMConfigure (common SDK): keeps the app key and channel it is initialised
 * with; nothing is sent anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    static String appkey;
    static String channel;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appkey = appkey;
        UMConfigure.channel = channel;
    }

    /** The app key given to init, or null. */
    public static String getAppkey() {
        return appkey;
    }

    /** The channel given to init, or null. */
    public static String getChannel() {
        return channel;
    }
}
