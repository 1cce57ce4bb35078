/*
 * Static helpers for handing a driving route to an external map app and for getting the device
 * location. showNavigationDialog turns a RouteInfo list into a chooser menu, and the chosen entry
 * is launched as an Amap or Baidu deep-link URI; Tencent has its own public launcher.
 * requestLocation checks the network, asks for the location permission group, then either starts
 * an AMapFetcher or reports onError(-1), both through the caller's callback.
 * showPermissionDeniedDialog builds an alert naming the denied permissions. No state is kept
 * between calls; the filtered route list lives only inside the menu's click lambda.
 */
package com.ixbevia.shopleader.location.region;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.hjq.toast.ToastUtils;
import com.amap.api.location.AMapLocationClientOption;
import com.ixbevia.appbase.utils.AppUtils;
import com.ixbevia.appbase.utils.NetworkUtils;
import com.ixbevia.appbase.widget.CommonAlertDialog;
import com.ixbevia.appbase.widget.dialog.MenuDialog;
import com.ixbevia.shopleader.location.R;
import com.ixbevia.shopleader.location.amap.AMapFetcher;
import com.ixbevia.shopleader.location.route.RouteInfo;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航工具类
 */

public class NavigationHelper {

    /**
     * Map app package names; isMapAppInstalled checks the Amap and Baidu ones, and no method here
     * reads the Tencent one.
     */
    public static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    public static final String AMAP_PACKAGE = "com.autonavi.minimap";
    public static final String TENCENT_PACKAGE = "com.tencent.map";

    // 判断本机上是否安装有地图应用
    public static boolean isMapAppInstalled(){
        // True if either Amap or Baidu is present; an installed Tencent map alone gives false.
        return (AppUtils.isAppInstalled(AMAP_PACKAGE)
                || AppUtils.isAppInstalled(BAIDU_PACKAGE));
    }

    /**
     * 显示导航弹框
     */
    public static boolean showNavigationDialog(Activity activity, List<RouteInfo> routeInfoList) {
        // Only routes with a non-empty menuText are kept, and the two lists are filled together so
        // a menu position picks the same index in filterList; e.g. routes [A, B(no text), C] show
        // menu A, C, and position 1 maps to C.
        List<String> menuTexts = new ArrayList<>();
        List<RouteInfo> filterList = new ArrayList<>();
        for(int i = 0; i < routeInfoList.size(); i++){
            if(!TextUtils.isEmpty(routeInfoList.get(i).menuText)){
                menuTexts.add(routeInfoList.get(i).menuText);
                filterList.add(routeInfoList.get(i));
            }
        }
        // With no labelled route, a plain tip alert is shown whose OK button has no listener,
        // instead of the menu.
        if (menuTexts.size() <= 0) {
            // 没有可展示的地图
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(R.string.nav_tip));
            builder.setPositiveButton(activity.getString(R.string.nav_sure), null);
            builder.show();
        } else {
            MenuDialog menuDialog = new MenuDialog(activity);
            menuDialog.setTitleItem(new MenuDialog.TitleItem(activity.getString(R.string.nav_title),
                    ContextCompat.getColor(activity, R.color.color_848484), 14, false));
            menuDialog.setStringItems(menuTexts);
            menuDialog.setShowCancel(true);
            // The lambda captures filterList, so the clicked position is resolved against the
            // filtered routes, not the caller's original list.
            menuDialog.setOnItemClickListener((dialog, position) -> onNavigationItemSelected(filterList, activity, dialog, position));
            menuDialog.show();
        }
        // Tells the caller whether the chooser menu appeared; false means only the tip alert was
        // shown.
        return menuTexts.size() != 0;
    }

    private static void onNavigationItemSelected(List<RouteInfo> filterList, Activity activity, MenuDialog menuDialog, int position) {
        // Type 0 goes to Amap and 1 to Baidu; any other type does nothing when tapped.
        if (filterList.get(position).type == 0) {
            // 高德地图导航
            startAmapNavigation(activity, filterList.get(position));
        } else if (filterList.get(position).type == 1) {
            // 百度地图导航
            startBaiduNavigation(activity, filterList.get(position));
        }
    }

    /**
     * 启动高德地图导航
     */
    private static void startAmapNavigation(Context activity, RouteInfo route) {
        // Any exception here, including ActivityNotFoundException when no app handles the
        // androidamap scheme, ends in the nav_map_version toast instead of reaching the caller.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            String startPlace;
            // Blank start or end names fall back to string resources so the URI never carries an
            // empty name.
            if (TextUtils.isEmpty(route.startPlace)) {
                startPlace = activity.getString(R.string.nav_map_start);
            } else {
                startPlace = route.startPlace;
            }
            String endPlace;
            if (TextUtils.isEmpty(route.endPlace)) {
                endPlace = activity.getString(R.string.nav_map_end);
            } else {
                endPlace = route.endPlace;
            }
            // dev becomes "1" when route.isTransLatLng is set, the same flag that switches Baidu's
            // coord_type to wgs84 below.
            String dev = "0";
            if (route.isTransLatLng) {
                dev = "1";
            }
            String link = null;
            // If either start coordinate is blank, the link carries only the destination, and the
            // startPlace worked out above is not put in the link.
            if (TextUtils.isEmpty(route.startLat) || TextUtils.isEmpty(route.startLng)) {
                link = String.format("androidamap://route?sourceApplication=sampleApp&dlat=%s&dlon=%s&dname=%s&dev=%s&t=0",
                        route.endLat, route.endLng,
                        endPlace,
                        dev);
            } else {
                link = String.format("androidamap://route?sourceApplication=sampleApp&slat=%s&slon=%s&dlat=%s&dlon=%s&sname=%s&dname=%s&dev=%s&t=0",
                        route.startLat, route.startLng,
                        route.endLat, route.endLng,
                        startPlace, endPlace, dev);
            }
            intent.setData(Uri.parse(link));
            activity.startActivity(intent);
        } catch (Exception e) {
            // 唤醒出错
            ToastUtils.show(R.string.nav_map_version);
        }
    }

    /**
     * 启动百度地图导航
     */
    private static void startBaiduNavigation(Context activity, RouteInfo route) {
        // Same fallback as the Amap launcher: a missing Baidu app or a bad URI ends in the
        // nav_map_version toast.
        try {
            Intent intent = new Intent();
            String startPlace;
            if (TextUtils.isEmpty(route.startPlace)) {
                startPlace = activity.getString(R.string.nav_map_start);
            } else {
                startPlace = route.startPlace;
            }
            String endPlace;
            if (TextUtils.isEmpty(route.endPlace)) {
                endPlace = activity.getString(R.string.nav_map_end);
            } else {
                endPlace = route.endPlace;
            }
            // Baidu's coord_type is bd09 unless isTransLatLng is set, in which case wgs84 is sent.
            String coordType = "bd09";
            if (route.isTransLatLng) {
                coordType = "wgs84";
            }
            String link = null;
            // As with Amap, a blank start coordinate drops the origin part, leaving only
            // destination, coord_type, mode and src.
            if (TextUtils.isEmpty(route.startLat) || TextUtils.isEmpty(route.startLng)) {
                link = String.format("baidumap://map/direction?destination=latlng:%s,%s|name:%s&coord_type=%s&mode=driving&src=andr.sampleco.sampleApp",
                        route.endLat, route.endLng,
                        endPlace,
                        coordType);
            } else {
                link = String.format("baidumap://map/direction?origin=latlng:%s,%s|name:%s&destination=latlng:%s,%s|name:%s&coord_type=%s&mode=driving&src=andr.sampleco.sampleApp",
                        route.startLat, route.startLng,
                        startPlace,
                        route.endLat, route.endLng,
                        endPlace, coordType);
            }
            intent.setData(Uri.parse(link));
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(R.string.nav_map_version);
        }
    }

    /**
     * Unlike the other launchers, nothing here catches exceptions, so a missing Tencent map app
     * throws to the caller; start coordinates are always inserted, even when blank.
     */
    public static void startTencentNavigation(Context activity, RouteInfo route) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        String link = String.format("qqmap://map/routeplan?type=drive&fromcoord=%s,%s&tocoord=%s,%s&referer=开发者key",
                route.startLat, route.startLng, route.endLat, route.endLng);
        intent.setData(Uri.parse(link));
        activity.startActivity(intent);
    }

    /**
     * With no network the callback is never called, so the caller gets neither a location nor an
     * error.
     */
    public static void requestLocation(Context context, @NonNull AMapFetcher.FetchCallback callback) {
        if(!NetworkUtils.isAvailable()){
            // 没有网络时，直接返回
           return;
        }
        // A grant starts Amap location. A denial reports onError(-1) through reportPermissionDenied.
        AndPermission.with(context)
                .runtime()
                .permission(Permission.Group.LOCATION)
                .onGranted(permissions -> {
                    // 授权回调
                    startAmapLocation(context, callback, permissions);
                })
                .onDenied(permissions -> { // 拒绝回调
                    // Denial reports onError(-1), so callers can tell a permission refusal from
                    // location failures.
                    reportPermissionDenied(callback, permissions);
                })
                .start();
    }

    private static void startAmapLocation(Context context, final AMapFetcher.FetchCallback callback, List<String> permissions) {
        // Builds a one-shot fetcher with up to 3 retries, address lookup and high-accuracy mode;
        // results go straight to the caller's callback.
        AMapFetcher aMapFetcher = new AMapFetcher.Builder()
                .setContext(context)
                .setRetryCount(3)
                .setNeedAddress(true)
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                .setCallback(callback)
                .build();
        aMapFetcher.startLocation();
    }

    private static void reportPermissionDenied(AMapFetcher.FetchCallback callback, List<String> permissions) {
        callback.onError(-1);
    }

    /**
     * 展示拒绝权限
     */
    public static void showPermissionDeniedDialog(final Context context, List<String> permissions) {
        // Only an Activity that is finishing or destroyed stops the dialog; any other Context goes
        // on to build it.
        if (context != null && context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        // transformText turns permission strings into readable names, which are joined with
        // newlines into both the title and the message.
        List<String> list = Permission.transformText(context, permissions);
        String title = context.getString(R.string.common_title_tips, TextUtils.join("\n", list));
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", list));
        // The dialog cannot be cancelled from outside, so its settings and cancel buttons are the
        // only choices offered.
        new CommonAlertDialog.Builder(context)
                .setCancelable(false)
                .setTitleText(title)
                .setMessageText(message)
                .setSureText(R.string.common_setting)
                .setCancelText(R.string.common_cancel)
                .setClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create(true).show();
    }

}
