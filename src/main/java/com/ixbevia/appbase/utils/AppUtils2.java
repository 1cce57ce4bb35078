package com.ixbevia.appbase.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.ixbevia.lib_common.util.CpuUtils;

/**
 * App-level helpers over the context that ContextUtils.init holds.
 */
public class AppUtils2 {

    public static Application getApplication() {
        return ContextUtils.getApplication();
    }

    public static int getCpuCount() {
        return CpuUtils.getCpuCount();
    }

    public static boolean isAppDebug() {
        return (getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? -1 : info.versionCode;
    }

    /**
     * The prefix that ChangeDomainDialog stores; empty for the production hosts.
     */
    public static String getDomainEnvironmentPrefix() {
        return Prefs.getString("domain_environment", "");
    }

    /**
     * Starts the launcher activity again in a new task; with killProcess the old process ends.
     */
    public static void restartApp(boolean killProcess) {
        Context context = getApplication();
        Intent intent = IntentUtils.getLaunchIntent(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        if (killProcess) {
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Whether the URL is a loaded web page (http or https), not a blank or local one.
     */
    public static boolean isBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public static boolean isAppInstalled(String pkg) {
        return AppUtils.isAppInstalled(pkg);
    }

    public static Intent getNotificationSettingsIntent(Context context) {
        return IntentUtils.getNotificationSettingsIntent(context);
    }
}
