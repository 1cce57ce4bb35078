/*
 * Wraps AndPermission runtime requests behind a lazily created singleton. A request first checks
 * whether the permissions are already held and, if so, calls back at once; otherwise it asks the
 * system and reports the outcome through PermissionCallback. On denial it shows a non-cancelable
 * dialog that lists the denied permissions by readable name. Its positive button opens this app's
 * system settings page, and its other button reports onDenied. The single-permission and
 * permission-group methods run the same flow and differ only in the argument shape they pass to
 * AndPermission.
 */
package com.ixbevia.appbase.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.widget.CommonAlertDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public class PermissionHelper {

    private PermissionHelper(){}

    /**
     * Request code used when starting the app-details settings screen, so the activity's
     * onActivityResult sees this value when the user comes back.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * volatile so that, under the double-checked lock in getInstance, another thread cannot see a
     * partly built instance.
     */
    private static volatile PermissionHelper instance;

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both passed the outer check from creating two instances.
     */
    public static PermissionHelper getInstance(){
        if(instance == null){
            synchronized (PermissionHelper.class){
                if(instance == null){
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * When every permission is already held, onGranted runs synchronously before this method
     * returns. Otherwise the outcome arrives later through the onGranted or onDenied actions
     * registered with AndPermission.
     */
    public void requestPermissions(@NonNull Activity activity,
                                   @NonNull PermissionCallback callback,
                                   @NonNull String... permissions){
        if(AndPermission.hasPermissions(activity, permissions)){
            callback.onGranted();
            return;
        }
        AndPermission.with(activity)
                .runtime()
                .permission(permissions).onGranted(new Action() {
            @Override
            public void onAction(Object o) {
                // The library hands over the permission list as a raw Object, so it is cast to
                // List and forwarded to the typed helper; onGranted itself ignores the list.
                handle((List) o);
            }

            public void handle(List<String> returnList) {
                callback.onGranted();
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(Object o) {
                handle((List) o);
            }

            public void handle(List<String> returnList) {
                // When at least one returned permission is permanently denied (the user asked not
                // to be asked again), the dialog has a message but no title. The else branch
                // handles an ordinary denial and adds a title. Both branches offer the same
                // settings and cancel buttons.
                if (AndPermission.hasAlwaysDeniedPermission(activity, returnList)) {
                    // transformText turns permission strings into readable names, which are joined
                    // one per line and passed as the format argument of the string resource.
                    List<String> permissionNames = Permission.transformText(activity, returnList);

                    String message = activity.getString(R.string.common_cancle_permission, TextUtils.join("\n", permissionNames));

                    new CommonAlertDialog.Builder(activity)
                            .setCancelable(false)
                            .setMessageText(message)
                            .setSureText(R.string.common_setting)
                            .setCancelText(R.string.common_cancel)
                            .setClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (DialogInterface.BUTTON_POSITIVE == which) {

                                        // ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI
                                        // opens this app's own details page in system settings.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", activity.getPackageName(), null));
                                        // Neither callback method is called on this path; the
                                        // return from settings is delivered to the activity's
                                        // onActivityResult with REQUEST_CODE.
                                        activity.startActivityForResult(intent, REQUEST_CODE);
                                    } else {
                                        // Any button other than the positive one counts as a
                                        // denial.
                                        callback.onDenied();
                                    }
                                }
                            }).create(true).show();
                } else {
                    List<String> permissionNames = Permission.transformText(activity, returnList);

                    // Title and message both receive the joined names as a format argument, and
                    // each resource decides whether it uses them.
                    String title = activity.getString(R.string.common_title_tips, TextUtils.join("\n", permissionNames));
                    String message = activity.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));

                    new CommonAlertDialog.Builder(activity)
                            .setCancelable(false)
                            .setTitleText(title)
                            .setMessageText(message)
                            .setSureText(R.string.common_setting)
                            .setCancelText(R.string.common_cancel)
                            .setClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (DialogInterface.BUTTON_POSITIVE == which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", activity.getPackageName(), null));
                                        activity.startActivityForResult(intent, REQUEST_CODE);
                                    } else {
                                        callback.onDenied();
                                    }
                                }
                            }).create(true).show();
                }
            }
        }).start();
    }

    /**
     * 申请权限组
     * @param activity
     * @param callback
     * @param permissions
     */
    public void requestPermissionGroups(@NonNull Activity activity,
                                   @NonNull PermissionCallback callback,
                                   @NonNull String[]... permissions){
        // Same flow as requestPermissions but takes groups of permissions. The first check is
        // hasPermissions on the groups, while the denial branch checks the returned list with hasAlwaysDeniedPermission.
        if(AndPermission.hasPermissions(activity, permissions)){
            callback.onGranted();
            return;
        }
        AndPermission.with(activity)
                .runtime()
                .permission(permissions).onGranted(new Action() {
            @Override
            public void onAction(Object o) {
                handle((List) o);
            }

            // As in requestPermissions, the granted list is not examined; success is reported as
            // soon as the library reports it.
            public void handle(List<String> returnList) {
                callback.onGranted();
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(Object o) {
                handle((List) o);
            }

            public void handle(List<String> returnList) {
                // This branch is chosen when any permission in the returned list is permanently
                // denied. In that case it shows the title-less message; otherwise it shows the
                // titled one.
                if (AndPermission.hasAlwaysDeniedPermission(activity, returnList)) {
                    List<String> permissionNames = Permission.transformText(activity, returnList);

                    String message = activity.getString(R.string.common_cancle_permission, TextUtils.join("\n", permissionNames));

                    new CommonAlertDialog.Builder(activity)
                            .setCancelable(false)
                            .setMessageText(message)
                            .setSureText(R.string.common_setting)
                            .setCancelText(R.string.common_cancel)
                            .setClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (DialogInterface.BUTTON_POSITIVE == which) {

                                        // This opens the app's own details page in settings; the
                                        // user's choice there comes back only through the
                                        // activity's onActivityResult.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", activity.getPackageName(), null));
                                        activity.startActivityForResult(intent, REQUEST_CODE);
                                    } else {
                                        callback.onDenied();
                                    }
                                }
                            }).create(true).show();
                } else {
                    List<String> permissionNames = Permission.transformText(activity, returnList);

                    String title = activity.getString(R.string.common_title_tips, TextUtils.join("\n", permissionNames));
                    String message = activity.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));

                    new CommonAlertDialog.Builder(activity)
                            .setCancelable(false)
                            .setTitleText(title)
                            .setMessageText(message)
                            .setSureText(R.string.common_setting)
                            .setCancelText(R.string.common_cancel)
                            .setClickListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (DialogInterface.BUTTON_POSITIVE == which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", activity.getPackageName(), null));
                                        activity.startActivityForResult(intent, REQUEST_CODE);
                                    } else {
                                        // Cancel ends the request with onDenied. The positive
                                        // button ends it with neither callback method.
                                        callback.onDenied();
                                    }
                                }
                            }).create(true).show();
                }
            }
        }).start();
    }


    /**
     * At most one of these methods is called per request: onGranted on success, and onDenied when
     * the user cancels the dialog. Choosing settings from the dialog fires neither.
     */
    public interface PermissionCallback {
        /**
         * 权限获取成功
         */
        void onGranted();

        /**
         * 权限获取失败
         */
        void onDenied();
    }
}
