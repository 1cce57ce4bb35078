/*
 * Holds the app key and Weixin credentials in static fields that UmengHelper.init reads, so these
 * setters must run before that init call.
 */
package com.ixbevia.lib_share.config;

public class ShareConfig {

    public static String appKey;
    public static String weixinAppId;
    public static String weixinAppSecret;

    public static void setAppKey(String appKey) {
        ShareConfig.appKey = appKey;
    }

    public static void setWeixinAppId(String weixinAppId) {
        ShareConfig.weixinAppId = weixinAppId;
    }

    public static void setWeixinAppSecret(String weixinAppSecret) {
        ShareConfig.weixinAppSecret = weixinAppSecret;
    }
}
