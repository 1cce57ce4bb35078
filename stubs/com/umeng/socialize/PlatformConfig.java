/*
 * Stand-in for Umeng share's PlatformConfig: takes the WeChat keys; nothing is sent.
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }
}
