/*
 * Static helpers around the package manager: list installed packages, collect non-system apps as
 * AppInfo, test whether a package has a launch intent, and start an app, its market page or a URL.
 * launchAppOrOpenUrl chains them: after a package-name format check it launches the app when
 * isAppInstalled holds, otherwise opens a market detail page if any activity resolves market
 * links, otherwise views the url. isAppInstalled holds when IntentUtils.getLaunchIntent returns a
 * non-null intent.
 */
package com.ixbevia.appbase.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.ixbevia.appbase.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    /**
     * 包名格式
     */
    private static final String PACKAGE_NAME_REGEX = "[A-Za-z_]+[A-Za-z0-9_]*(\\.[A-Za-z_]+[A-Za-z0-9_]*)+";

    // 获取已安装的app列表
    public static List getInstalledPackages(Activity context) {
        // Flags 0 fills in no optional PackageInfo fields; from API 30 the list is limited by the
        // app's package visibility.
        return context.getPackageManager().getInstalledPackages(0);
    }

    public static ArrayList<AppInfo> getInstalledApps(Context context) {
        ArrayList<AppInfo> userApps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        try {
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            if (!packages.isEmpty()) {
                for (PackageInfo pi : packages) {
                    // An unset FLAG_SYSTEM keeps user-installed apps only; updated system apps
                    // keep the flag and are left out too.
                    if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        AppInfo info = new AppInfo();
                        info.packageName = pi.applicationInfo.packageName;
                        info.name = pi.applicationInfo.loadLabel(pm).toString();
                        info.versionName = pi.versionName;
                        // From API 28 this int field holds only the lower 32 bits of the long
                        // version code.
                        info.versionCode = pi.versionCode;
                        userApps.add(info);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a label that cannot load, returns the apps collected before it.
            e.printStackTrace();
        }
        return userApps;
    }

    public static boolean isAppInstalled(String pkg) {
        return !TextUtils.isEmpty(pkg) && IntentUtils.getLaunchIntent(pkg) != null;
    }

    public static void launchApp(Context context, String pkg) {
        // The caller must know pkg has a launch intent; launchAppOrOpenUrl checks isAppInstalled
        // first.
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(pkg));
    }

    public static void launchAppWithData(Activity context, String pkg, Uri uri) {
        // A package that is not installed or has no launch intent starts nothing.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            return;
        }
        // Replaces any data on the launch intent with uri.
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static void openMarketDetail(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        // With no activity for market links nothing starts, avoiding ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static boolean isMarketInstalled(Context context) {
        Intent intent = new Intent();
        // The fixed id only probes whether any activity handles market detail links;
        // MATCH_DEFAULT_ONLY limits the probe to activities accepting default implicit intents.
        intent.setData(Uri.parse("market://details?id=android.browser"));
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        int size = resolveInfoList.size();
        return size != 0;
    }

    /**
     * 应用已安装则打开应用，否则有应用市场时打开市场详情页，没有应用市场则用浏览器打开url。
     *
     * @return true代表传入了正确的packageName false代表packageName 非法
     */
    public static boolean launchAppOrOpenUrl(Context context, String packageName, String url) {
        // packageName must be non-null, as matches would throw. The result reports only the format
        // check, not whether anything started.
        boolean isMatchedOfPackageName = packageName.matches(PACKAGE_NAME_REGEX);
        if (isMatchedOfPackageName) {
            if (isAppInstalled(packageName)) {
                launchApp(context, packageName);
            } else {
                if (isMarketInstalled(context)) {
                    openMarketDetail(context, packageName);
                } else {
                    try {
                        // The catch covers a url that no activity can view.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isMatchedOfPackageName;
    }

    public static void launchAppLauncherActivity(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // A package that is not installed logs the exception and then starts nothing.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return;
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageInfo.packageName);
        List<ResolveInfo> resolveInfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);
        // A package without a launcher activity starts nothing; only the first match is used.
        ResolveInfo resolveInfo = resolveInfoList.isEmpty() ? null : resolveInfoList.iterator().next();
        if (resolveInfo != null) {
            String pkgName = resolveInfo.activityInfo.packageName;
            String className = resolveInfo.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK lets a non-activity context start the app and opens it in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName component = new ComponentName(pkgName, className);
            intent.setComponent(component);
            context.startActivity(intent);
        }
    }
}
