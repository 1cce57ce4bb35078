/*
 * Requests Android runtime permissions through the AndPermission library and reports the outcome
 * to a PermissionListener. If the permissions are already held, the listener hears onGranted at
 * once. Otherwise the request runs, and on denial a non-cancelable PermissionDialog lists the
 * denied permissions and offers two choices: open this app's system settings page or cancel.
 * Cancel reports onDenied. The settings button launches the settings screen with REQUEST_SETTINGS
 * and reports nothing, which leaves the caller to check again after it returns. The class is a
 * lazily created singleton that holds no request state.
 */
package com.ixbevia.lib_common.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixbevia.lib_common.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * PermissionHelper
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class PermissionHelper {
    // volatile lets the double-checked locking in getInstance publish a fully built instance.
    private static volatile PermissionHelper sInstance;
    // Request code passed to startActivityForResult for the settings screen; the activity gets it
    // back in its activity-result callback.
    private static final int REQUEST_SETTINGS = 1;

    private PermissionHelper() {
    }

    // The first null check skips locking once the instance exists. The second check, made under
    // the lock, stops two threads from creating separate instances.
    public static PermissionHelper getInstance() {
        if (sInstance == null) {
            synchronized (PermissionHelper.class) {
                if (sInstance == null)
                    sInstance = new PermissionHelper();
            }
        }
        return sInstance;
    }

    // Calls onGranted at once when hasPermissions accepts the permissions as given. Otherwise it builds a
    // request whose onGranted callback calls onGranted. Its onDenied callback shows one of two settings dialogs.
    public void requestPermissions(@NonNull Activity activity, @NonNull final PermissionListener listener, @NonNull String... permissions) {
        if (AndPermission.hasPermissions(activity, permissions)) {
            listener.onGranted();
        } else {
            // Nothing is requested until start() at the end of this chain.
            AndPermission.with(activity)
                    .runtime()
                    .permission(permissions)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            listener.onGranted();
                        }
                    }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    // hasAlwaysDeniedPermission picks the dialog: when true, a message-only dialog
                    // is shown; otherwise a dialog with a title and a differently worded message.
                    if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                        // transformText turns the denied permission names into readable labels,
                        // which are joined one per line and passed as the format argument of the
                        // string resource.
                        List<String> strings = Permission.transformText(activity, permissions);
                        String message = activity.getString(R.string.common_cancle_permission, TextUtils.join("\n", strings));
                        // setCancelable(false) blocks back-key and outside-touch dismissal, so the
                        // user has to pick one of the two buttons handled below.
                        new PermissionDialog.Builder(activity)
                                .setCancelable(false)
                                .setMessage(message)
                                .setSureText(R.string.common_setting)
                                .setCancelText(R.string.common_cancel)
                                .setOnClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // PermissionDialog sends BUTTON_POSITIVE for the sure
                                        // button. Any other value is treated as cancel.
                                        if (DialogInterface.BUTTON_POSITIVE == which) {
                                            // Opens this app's details page in system settings,
                                            // addressed by a package: URI built from the
                                            // activity's package name.
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                                            activity.startActivityForResult(intent, REQUEST_SETTINGS);
                                        } else {
                                            // Only the cancel button reaches onDenied; the
                                            // settings path calls no listener method.
                                            listener.onDenied();
                                        }
                                    }
                                }).create(true).show();
                    } else {
                        // Same labels as in the other branch, but here they fill both the title
                        // and the message resources.
                        List<String> strings = Permission.transformText(activity, permissions);
                        String title = activity.getString(R.string.common_title_tips, TextUtils.join("\n", strings));
                        String message = activity.getString(R.string.message_permission_always_failed, TextUtils.join("\n", strings));
                        new PermissionDialog.Builder(activity)
                                .setCancelable(false)
                                .setTitle(title)
                                .setMessage(message)
                                .setSureText(R.string.common_setting)
                                .setCancelText(R.string.common_cancel)
                                .setOnClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (DialogInterface.BUTTON_POSITIVE == which) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                                            activity.startActivityForResult(intent, REQUEST_SETTINGS);
                                        } else {
                                            listener.onDenied();
                                        }
                                    }
                                }).create(true).show();
                    }
                }
            }).start();
        }
    }

    // Same flow as the varargs String overload, but it takes groups of permissions as String
    // arrays and passes them through hasPermissions and permission(...).
    public void requestPermissions(@NonNull Activity activity, @NonNull final PermissionListener listener, @NonNull String[]... permissions) {
        if (AndPermission.hasPermissions(activity, permissions)) {
            listener.onGranted();
        } else {
            AndPermission.with(activity)
                    .runtime()
                    .permission(permissions)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            listener.onGranted();
                        }
                    }).onDenied(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    // Same two dialog branches as the String overload, applied to the denied names
                    // that the library passes in.
                    if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                        List<String> strings = Permission.transformText(activity, permissions);
                        String message = activity.getString(R.string.common_cancle_permission, TextUtils.join("\n", strings));
                        new PermissionDialog.Builder(activity)
                                .setCancelable(false)
                                .setMessage(message)
                                .setSureText(R.string.common_setting)
                                .setCancelText(R.string.common_cancel)
                                .setOnClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (DialogInterface.BUTTON_POSITIVE == which) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                                            activity.startActivityForResult(intent, REQUEST_SETTINGS);
                                        } else {
                                            listener.onDenied();
                                        }
                                    }
                                }).create(true).show();
                    } else {
                        List<String> strings = Permission.transformText(activity, permissions);
                        String title = activity.getString(R.string.common_title_tips, TextUtils.join("\n", strings));
                        String message = activity.getString(R.string.message_permission_always_failed, TextUtils.join("\n", strings));
                        new PermissionDialog.Builder(activity)
                                .setCancelable(false)
                                .setTitle(title)
                                .setMessage(message)
                                .setSureText(R.string.common_setting)
                                .setCancelText(R.string.common_cancel)
                                .setOnClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (DialogInterface.BUTTON_POSITIVE == which) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                                            activity.startActivityForResult(intent, REQUEST_SETTINGS);
                                        } else {
                                            listener.onDenied();
                                        }
                                    }
                                }).create(true).show();
                    }
                }
            }).start();
        }
    }

    // onGranted comes from the pre-check or the library's granted callback. onDenied comes only
    // from the cancel button of a denial dialog.
    public interface PermissionListener {
        void onGranted();

        void onDenied();
    }
}
