/*
 * Wraps the AndPermission library: checks runtime permissions and notification state, requests
 * runtime permissions from a Context, Activity or Fragment through one shared builder path,
 * requests notification access, and opens the app's settings screens. Outcomes reach a
 * PermissionCallback, with an optional Rationale attached before the request starts.
 */
package com.ixbevia.appbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 权限请求
 */
public class PermissionUtils {

    /**
     * 判断是否拥有权限
     */
    public static boolean hasPermission(Context context, String permission) {
        return AndPermission.hasPermissions(context, permission);
    }

    /**
     * 判断通知是否开启
     */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {
        context.startActivity(IntentUtils.getNotificationSettingsIntent(context));
    }

    /**
     * 请求特殊权限
     */
    public static void requestSpecialPermission(Context context, com.yanzhenjie.permission.Rationale<Void> rationale, @NonNull PermissionCallback callback) {
        // The notification request carries no permission names, so both callback methods receive
        // null.
        com.yanzhenjie.permission.notify.PermissionRequest request = AndPermission.with(context).notification().permission();
        if (rationale != null) {
            request.rationale(rationale);
        }
        request.onGranted(aVoid -> callback.onGranted(null))
                .onDenied(aVoid -> callback.onDenied(null))
                .start();
    }

    public static void openPermissionSettings(Context context, int requestCode) {
        // The request code lets the caller's result handling recognise the return from the
        // settings screen.
        AndPermission.with(context)
                .runtime()
                .setting()
                .start(requestCode);
    }

    /**
     * 请求权限
     */
    public static void requestPermissions(Context context, com.yanzhenjie.permission.Rationale<List<String>> rationale, @NonNull PermissionCallback callback, String... permission) {
        requestPermissionsInternal(AndPermission.with(context), rationale, callback, permission);
    }

    /**
     * Java picks this overload for an Activity argument; apart from the AndPermission.with source
     * it matches the Context version, as does the Fragment one.
     */
    public static void requestPermissions(Activity context, com.yanzhenjie.permission.Rationale<List<String>> rationale, @NonNull PermissionCallback callback, String... permission) {
        requestPermissionsInternal(AndPermission.with(context), rationale, callback, permission);
    }

    public static void requestPermissions(Fragment context, com.yanzhenjie.permission.Rationale<List<String>> rationale, @NonNull PermissionCallback callback, String... permission) {
        requestPermissionsInternal(AndPermission.with(context), rationale, callback, permission);
    }

    private static void requestPermissionsInternal(com.yanzhenjie.permission.option.Option option, com.yanzhenjie.permission.Rationale<List<String>> rationale, @NonNull PermissionCallback callback, String... permission) {
        com.yanzhenjie.permission.runtime.PermissionRequest request = option.runtime().permission(permission);
        if (rationale != null) {
            request.rationale(rationale);
        }
        // The library's granted and denied lists are forwarded unchanged.
        request.onGranted(permissions -> callback.onGranted(permissions))
                .onDenied(permissions -> callback.onDenied(permissions))
                .start();
    }

    /**
     * 判断权限是否允许
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        return AndPermission.hasPermissions(context, permissions);
    }

    public static void openAppSettings(Activity activity) {
        // Opens this app's own details page in system settings, addressed by a package URI.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // A fixed request code that the activity's onActivityResult sees when the settings page
        // returns.
        final int REQUEST_CODE = 10001;
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
