/*
 * Wraps the Umeng analytics and share SDK calls the app uses. init must run once with the
 * Application after ShareConfig is filled. It starts the common SDK with the app key and a
 * channel, turns on automatic page collection, registers the Weixin credentials and applies a
 * default share config. The other methods forward lifecycle, result, event and sign-in calls to
 * MobclickAgent or UMShareAPI, and resolve the app key and channel from the SDK, Walle or manifest
 * meta-data.
 */
package com.ixbevia.lib_share.umeng;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixbevia.lib_share.config.ShareConfig;
import com.meituan.android.walle.WalleChannelReader;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import java.util.HashMap;

public class UmengHelper {

    private static String sChannel;

    public static void init(Application application) {
        UMConfigure.setLogEnabled(true);
        // Reads ShareConfig.appKey at call time, so a key set after init is not used here; the
        // channel comes from getChannel, which caches it.
        UMConfigure.init(application, ShareConfig.appKey, UmengHelper.getChannel(application), UMConfigure.DEVICE_TYPE_PHONE, "");
        // 普通统计场景配置 => 选择页面统计模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        configureWeixin();
        initShare(application);
    }

    private static void configureWeixin() {
        // Both Weixin values are read from ShareConfig at this moment and passed on as they are,
        // null included.
        PlatformConfig.setWeixin(ShareConfig.weixinAppId, ShareConfig.weixinAppSecret);
    }

    private static void initShare(Context context) {
        // A default UMShareConfig is applied with no options changed.
        UMShareConfig config = new UMShareConfig();
        UMShareAPI api = getShareApi(context);
        api.setShareConfig(config);
    }

    public static UMShareAPI getShareApi(Context context) {
        // Each helper fetches the share API through UMShareAPI.get instead of keeping a reference
        // in this class.
        return UMShareAPI.get(context);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    /**
     * Forwards an activity result to the share API so a share or login flow started through it can
     * finish; callers invoke this from their own onActivityResult.
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI api = getShareApi(context);
        api.onActivityResult(requestCode, resultCode, data);

    }

    public static void releaseShare(Context context) {
        UMShareAPI api = getShareApi(context);
        api.release();
    }


    /************************************* 事件方法 *************************************/

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }


    public static void onEventWithParams(Context context, String eventId, HashMap<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }


    /**
     * These overloads and the signInProfile methods below all call the same two
     * MobclickAgent.onProfileSignIn variants; the two-argument form also passes the account
     * provider.
     */
    public static void onProfileSignIn(String uid) {
        MobclickAgent.onProfileSignIn(uid);
    }


    /**
     * @param provider 账号来源
     * @param uid      用户账号ID
     */
    public static void onProfileSignIn(String provider, String uid) {
        MobclickAgent.onProfileSignIn(provider, uid);
    }


    public static void signInProfile(String uid) {
        MobclickAgent.onProfileSignIn(uid);
    }

    public static void signInProfileWithId(String provider, String uid) {
        MobclickAgent.onProfileSignIn(provider, uid);
    }


    public static String getAppkey(Context context) {
        // Falls back to the UMENG_APPKEY manifest meta-data when the SDK reports no key, and
        // returns null when neither source has one.
        String appkey = AnalyticsConfig.getAppkey(context);
        if (TextUtils.isEmpty(appkey))
            appkey = readMetaData(context, "UMENG_APPKEY");
        return appkey;
    }

    public static String getAnalyticsChannel(Context context) {
        return AnalyticsConfig.getChannel(context);
    }

    public static String getMetaChannel(Context context) {
        return readMetaData(context, "UMENG_CHANNEL");
    }

    /**
     * Returns null for a null context, an empty key, an application with no meta-data, a missing
     * key, or any exception from the lookup, which is printed. A found value is returned in its
     * toString form, so integer meta-data comes back as text.
     */
    private static String readMetaData(Context context,
                                       String key) {
        String metaData = null;
        if (null == context || TextUtils.isEmpty(key))
            return null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                if ((applicationInfo.metaData != null)) {
                    Object data = applicationInfo.metaData
                            .get(key);
                    if (data != null)
                        metaData = data.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return metaData;
    }


    /**
     * Lookup order is WalleChannelReader.getChannel, then UMENG_CHANNEL meta-data, then "fir". The result is never
     * empty, so later calls return the cached value without looking again.
     */
    public static String getChannel(Context context) {

        if (TextUtils.isEmpty(sChannel)) {
            sChannel = WalleChannelReader.getChannel(context);
            if (TextUtils.isEmpty(sChannel)) {
                sChannel = getMetaChannel(context);
            }
            sChannel = TextUtils.isEmpty(sChannel) ? "fir" : sChannel;
        }
        return sChannel;
    }
}
