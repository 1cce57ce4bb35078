package com.ixbevia.elephent.m_main.web.js.api;

import android.Manifest;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.ixbevia.annotation.TypeMarker;
import com.ixbevia.appbase.ui.ViewHost;
import com.ixbevia.appbase.utils.ActivityRegistry;
import com.ixbevia.appbase.utils.AppUtils2;
import com.ixbevia.appbase.utils.PermissionHelper;
import com.ixbevia.appbase.utils.PermissionUtils;
import com.ixbevia.elephent.m_main.web.js.base.BaseJsApi;
import com.ixbevia.elephent.m_main.web.js.bean.JsPermissionsBean;
import com.ixbevia.shopleader.location.AMapLocationManager;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import wendu.dsbridge.CompletionHandler;

/**
 * @description: 权限的JsApi
 */
@TypeMarker
public class LocationJsApi extends BaseJsApi {


    public LocationJsApi(@NonNull ViewHost host) {
        super(host);
    }

    @Override
    public String getNamespace() {
        return "permission";
    }


    /**
     * 获取客户端当前经纬度地址信息
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void getLocation(Object args, final CompletionHandler<String> jsCallback) {
        Log.d("jsApi-->","获取定位");

        PermissionHelper.getInstance().requestPermissions(ActivityRegistry.getInstance().getTopActivity(),
                new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {

                AMapLocationManager.getInstance().newRequest().start(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        JSONObject jsonResult = new JSONObject();
                        jsonResult.put("latitude", location.getLatitude());
                        jsonResult.put("longitude", location.getLongitude());
                        if (location.getLongitude() == 0 && location.getLongitude() == 0) {
                            sendResponse(jsCallback,"-1",null,jsonResult);
                        } else {
                            sendResponse(jsCallback, "0", null, jsonResult);
                        }
                    }
                });
            }

            @Override
            public void onDenied() {
                sendResponse(jsCallback,"-1","定位未授权",null);
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }


    public static final String PERMISSION_FORMAT = "android.permission.%s";
    private static final String NOTIFICATION_PERMISSION = "NOTIFICATION";

    /**
     * 查询各权限是否已授予，通知权限单独判断
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void native_hasPermissions(Object args, final CompletionHandler<String> jsCallback) {
        Log.d("jsApi-->", "hasPermissions()   " + args);
        if (null == args) {
            sendResponse(jsCallback,"-1","权限名为空",null);
            return;
        }

        JsPermissionsBean jsPermissionsBean = new Gson().fromJson(args.toString(), JsPermissionsBean.class);


        List<String> permissions = jsPermissionsBean.permissions;
        JSONObject jsonObject = new JSONObject();
        for (String permission : permissions) {
            if (TextUtils.equals(NOTIFICATION_PERMISSION, permission)) {
                boolean notificationsEnabled = NotificationManagerCompat.from(ActivityRegistry.getInstance().getTopActivity())
                        .areNotificationsEnabled();
                if (notificationsEnabled) {
                    jsonObject.put(permission, notificationsEnabled);
                } else {
                    jsonObject.put(permission, false);
                }
            } else if (PermissionUtils.hasPermission(ActivityRegistry.getInstance().getTopActivity(),
                    String.format(Locale.CHINA, PERMISSION_FORMAT, permission))) {
                jsonObject.put(permission, true);
            } else {
                jsonObject.put(permission, false);
            }
        }

        sendResponse(jsCallback,"0",null,jsonObject);
    }

    /**
     * 请求权限，通知权限未开启时跳转到通知设置页面
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void native_requestPermissions(Object args, final CompletionHandler<String> jsCallback) {
        Log.d("jsApi-->", "requestPermissions()  " + args);
        if (null == args) {
            sendResponse(jsCallback,"-1","权限名为空",null);
            return;
        }

        final JsPermissionsBean jsPermissionsBean = new Gson().fromJson(args.toString(), JsPermissionsBean.class);

        final String permission = jsPermissionsBean.permission;

        if (TextUtils.equals(NOTIFICATION_PERMISSION, permission)) {
            boolean notificationsEnabled = NotificationManagerCompat.from(ActivityRegistry.getInstance().getTopActivity())
                    .areNotificationsEnabled();
            if (notificationsEnabled) {
                JSONObject jsonResult = new JSONObject();
                jsonResult.put(permission, notificationsEnabled);
                sendResponse(jsCallback,"0",null,jsonResult);
            } else {
                ActivityRegistry.getInstance().getTopActivity().startActivity(AppUtils2.getNotificationSettingsIntent(ActivityRegistry.getInstance().getTopActivity()));
                JSONObject jsonResult = new JSONObject();
                jsonResult.put(permission, false);
                sendResponse(jsCallback,"0",null,jsonResult);
            }
        } else {
            if (!TextUtils.isEmpty(permission)) {
                PermissionHelper.getInstance().requestPermissions(ActivityRegistry.getInstance().getTopActivity(), new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        JSONObject jsonResult = new JSONObject();
                        jsonResult.put(permission, true);
                        sendResponse(jsCallback,"0",null,jsonResult);
                    }

                    @Override
                    public void onDenied() {
                        JSONObject jsonResult = new JSONObject();
                        jsonResult.put(permission, false);
                        sendResponse(jsCallback,"0",null,jsonResult);
                    }
                }, String.format(Locale.CHINA, PERMISSION_FORMAT, permission));
            }
        }
    }


    /**
     * 前往APP 权限设置页面
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void settings(Object args, final CompletionHandler<String> jsCallback) {
        PermissionUtils.openAppSettings(ActivityRegistry.getInstance().getTopActivity());
        sendResponse(jsCallback,"0","打开权限设置成功",null);
    }

}
