/*
 * Wraps Android runtime permission requests for one Activity. requestPermission or
 * requestPermissions first checks what is already granted and records the rationale flags. It also
 * stores a fingerprint of the pending request, then asks the system. The Activity must pass its
 * onRequestPermissionsResult through to this helper, which matches the fingerprint and reports to
 * the stored PermissionCallback. Only one pending request is tracked: callback, label, rationale
 * state and expected fingerprint are plain fields that each new request overwrites. Static helpers
 * open a manufacturer-specific permission screen or the generic app details settings.
 */
package com.ixbevia.appbase.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.ixbevia.appbase.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 权限申请、检查等相关操作的辅助类
 */
public class PermissionsHelper {

  static String TAG = "PermissionsHelper";
  /**
   * The two request codes pick the branch taken in onRequestPermissionsResult.
   * appSettingsRequestCode comes back through the Activity's onActivityResult after the settings
   * screen closes, and this class does not read it there.
   */
  protected static final int singleRequestCode = 10086;
  protected static final int multiRequestCode = 10010;
  public static final int appSettingsRequestCode = 10000;

  protected final Activity mActivity;
  private String tag;
  private String permissionLabel;
  private PermissionCallback callback;
  /**
   * This is the rationale flag from before a single-permission request. onRequestPermissionsResult
   * compares it with the flag afterwards to tell a "never ask" choice made just now from one made
   * earlier.
   */
  private boolean shouldShowRationale;
  /**
   * Fingerprint of the pending request, from computeRequestHash. Results whose fingerprint differs
   * are ignored.
   */
  private int expectedHash;
  /**
   * For multi-permission requests, maps each permission not yet granted to its rationale flag
   * before the request. Entries that get granted are removed when results arrive, so it ends up
   * holding the pre-request flags of the ones still denied.
   */
  private ArrayMap<String, Boolean> rationaleMap;

  public PermissionsHelper(@NonNull Activity mActivity) {
    this.mActivity = mActivity;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public String getTag() {
    return tag;
  }

  /**
   * If the permission is already granted, onGranted fires at once and no system dialog is shown.
   */
  public void requestPermission(@NonNull final String permission, @Nullable String label, @NonNull final PermissionCallback callback) {
    if (handleSinglePermission(permission, label, callback)) {
      return;
    }
    ActivityCompat.requestPermissions(mActivity, new String[]{permission}, singleRequestCode);
  }

  /**
   * Returns true when the request is already settled (granted); false tells the caller it must ask
   * the system. Callback and label are stored first because computeRequestHash includes them.
   */
  protected boolean handleSinglePermission(@NonNull String permission, @Nullable String label, @NonNull final PermissionCallback callback) {
    this.callback = callback;
    this.permissionLabel = label;
    if (ActivityCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
      shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
      expectedHash = computeRequestHash(new String[]{permission});
    } else {
      if (this.callback != null) {
        this.callback.onGranted(new String[]{permission});
      }
      return true;
    }
    return false;
  }

  public void requestPermissions(@NonNull String[] permissions, @Nullable String label, @NonNull final PermissionCallback callback) {
    String[] needRequestPermissions = handleMultiplePermissions(permissions, label, callback);
    if (needRequestPermissions != null && needRequestPermissions.length > 0) {
      ActivityCompat.requestPermissions(mActivity, needRequestPermissions, multiRequestCode);
    }
  }

  /**
   * Returns null when everything is already granted; onGranted then receives the full input array.
   * Otherwise it returns only the missing permissions.
   */
  protected String[] handleMultiplePermissions(@NonNull String[] permissions, @Nullable String label, @NonNull final PermissionCallback callback) {
    this.callback = callback;
    this.permissionLabel = label;
    // Clearing the reused map keeps flags from an earlier request from leaking into this one.
    if(this.rationaleMap==null){
      this.rationaleMap = new ArrayMap<>();
    } else {
      this.rationaleMap.clear();
    }
    for (int i = 0; i < permissions.length; i++) {
      if (ActivityCompat.checkSelfPermission(mActivity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
        rationaleMap.put(permissions[i], ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i]));
      }
    }
    if (rationaleMap.size() == 0) {
      if (this.callback != null) {
        this.callback.onGranted(permissions);
      }
      return null;
    }
    // The ArrayMap key order may differ from the input order. That is harmless because the
    // fingerprint is an order-independent sum.
    String[] needRequestPermissions = rationaleMap.keySet().toArray(new String[rationaleMap.size()]);
    expectedHash = computeRequestHash(needRequestPermissions);
    return needRequestPermissions;
  }

  /**
   * Returns false for results that don't match the pending request, so the Activity can route them
   * elsewhere. It returns true otherwise, even for an unknown requestCode.
   */
  public boolean onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    if (!isSameRequest(permissions)) {
      return false;
    }
    if (requestCode == singleRequestCode) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        if (callback != null) {
          callback.onGranted(permissions);
        }
      } else {
        // Denied with no rationale now: if there was also none before, the system answered without
        // asking, so the settings dialog is offered. If there was one before, the user has just
        // chosen never to be asked (neverAsk true). Denied with rationale still shown is an
        // ordinary denial.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[0])) {
          if (!shouldShowRationale) {
            showPermissionDialog(permissionLabel);
          } else {
            if (callback != null) {
              callback.onDenied(permissionLabel, true);
            }
          }
        } else {
          if (callback != null) {
            callback.onDenied(permissionLabel, false);
          }
        }
      }
    } else if (requestCode == multiRequestCode) {
      // Collects each still-denied permission with its current rationale flag. Example: camera and
      // microphone requested, camera granted: camera leaves rationaleMap and only microphone
      // enters newRationaleMap.
      ArrayMap<String, Boolean> newRationaleMap = new ArrayMap<>();
      for (int i = 0; i < grantResults.length; i++) {
        if (grantResults[i]!= PackageManager.PERMISSION_GRANTED) {
          newRationaleMap.put(permissions[i], ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i]));
        } else {
          rationaleMap.remove(permissions[i]);
        }
      }
      // On full success, onGranted receives the permissions array as delivered with the results.
      if(newRationaleMap.size() == 0) {
        if (callback != null) {
          callback.onGranted(permissions);
        }
      } else {
        // If any denied permission can still show a rationale, the denial is ordinary and handling
        // stops at the first such entry.
        for (int i = 0; i < newRationaleMap.size(); i++) {
          if (newRationaleMap.valueAt(i)){
            if(callback != null) {
              callback.onDenied(permissionLabel, false);
            }
            return true;
          }
        }
        // All denied permissions now lack a rationale. If any had one before the request, "never
        // ask" was just chosen. If none ever had one, the settings dialog is shown instead.
        for (int i = 0; i < rationaleMap.size(); i++) {
          if (rationaleMap.valueAt(i)){
            if(callback != null) {
              callback.onDenied(permissionLabel, true);
            }
            return true;
          }
        }
        showPermissionDialog(permissionLabel);
      }

    }
    return true;
  }

  /**
   * With an empty or null label no dialog appears, and neither callback method is called on this
   * path.
   */
  private void showPermissionDialog(String label) {
    if (TextUtils.isEmpty(label)) {
      return;
    }
    AlertDialog.Builder permissionDialogBuilder = new AlertDialog.Builder(mActivity);
    // The dialog cannot be cancelled, so only one of the two buttons closes it. The positive
    // button opens this app's details settings for a result and calls no callback.
    permissionDialogBuilder.setCancelable(false);
    permissionDialogBuilder.setTitle(R.string.common_attention);
    permissionDialogBuilder.setMessage(mActivity.getString(R.string.common_permission_message, label));
    permissionDialogBuilder.setNegativeButton(R.string.common_give_up, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface di, int i) {
        callback.onDenied(permissionLabel, true);
      }
    });
    permissionDialogBuilder.setPositiveButton(R.string.common_go_to, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface di, int i) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mActivity.getPackageName(), null));
        mActivity.startActivityForResult(intent, appSettingsRequestCode);
      }
    }).show();
  }

  /**
   * 进入权限管理界面
   */
  public static void openPermissionManager(Context context) {
    // Build.MANUFACTURER is matched exactly and case-sensitively against a few vendor strings, and
    // anything else goes to openAppSettings. Several branches send a fixed package name instead of
    // the running one. Any exception while building or starting an intent, such as a missing
    // activity, also falls back to openAppSettings.
    try {
      switch (Build.MANUFACTURER) {
        case "Huawei": {
          Intent intent = new Intent();
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("packageName", "com.ixbevia.elephent");
          ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
          intent.setComponent(comp);
          context.startActivity(intent);
          return;
        }

        case "Meizu": {
          Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
          intent.addCategory(Intent.CATEGORY_DEFAULT);
          intent.putExtra("packageName", "com.ixbevia.elephent");
          context.startActivity(intent);
          return;
        }

        case "Xiaomi": {
          String MIUI_MANAGER_ACTION = "miui.intent.action.APP_PERM_EDITOR";
          // A system property chooses between the generic details screen (exactly "v5") and the
          // vendor permission editor (any other value, including null).
          String miuiVersion = getSystemProperty("ro.miui.ui.version.name");
          Intent intent;
          if ("v5".equals(miuiVersion)) {
            Uri packageUri = Uri.parse("package:" + context.getApplicationInfo().packageName);
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
          } else {
            intent = new Intent(MIUI_MANAGER_ACTION);
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
          }
          context.startActivity(intent);
          return;
        }

        case "Sony": {
          Intent intent = new Intent();
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("packageName", "com.ixbevia.elephent");
          ComponentName comp = new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity");
          intent.setComponent(comp);
          context.startActivity(intent);
          return;
        }

        case "OPPO": {
          Intent intent = new Intent();
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("packageName", "com.ixbevia.elephent");
          ComponentName comp = new ComponentName("com.color.safecenter", "com.color.safecenter.permission.PermissionManagerActivity");
          intent.setComponent(comp);
          context.startActivity(intent);
          return;
        }

        case "LG": {
          Intent intent = new Intent(Intent.ACTION_MAIN);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("packageName", "com.ixbevia.elephent");
          ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
          intent.setComponent(comp);
          context.startActivity(intent);
          return;
        }

        case "Letv": {
          Intent intent = new Intent();
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intent.putExtra("packageName", "com.ixbevia.elephent");
          ComponentName comp = new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps");
          intent.setComponent(comp);
          context.startActivity(intent);
          return;
        }

        default:
          openAppSettings(context);
          return;
      }
    } catch (Exception e) {
      openAppSettings(context);
    }
  }

  /**
   * Runs getprop in a child process and returns the first line of its output. It returns null on
   * IOException, or when readLine finds no output.
   */
  public static String getSystemProperty(String propName) {
    String line;
    BufferedReader input = null;
    try {
      input = new BufferedReader(new InputStreamReader(Runtime.getRuntime().exec("getprop " + propName).getInputStream()), 1024);
      line = input.readLine();
      input.close();
    } catch (IOException ex) {
      Log.e(TAG, "Unable to read sysprop " + propName, ex);
      return null;
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          Log.e(TAG, "Exception while closing InputStream", e);
        }
      }
    }
    return line;
  }

  /**
   * 打开应用设置
   */
  public static void openAppSettings(Context ctx){
    Intent intent = new Intent();
    // NEW_TASK is needed because ctx may be a non-Activity context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
      intent.setData(Uri.fromParts("package", ctx.getPackageName(), null));
    }else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
      intent.setAction(Intent.ACTION_VIEW);
      intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
      intent.putExtra("com.android.settings.ApplicationPkgName", ctx.getPackageName());
    }
    startActivitySafely(ctx, intent);
  }

  /**
   * 安全启动 Activity
   */
  public static boolean startActivitySafely(Context context,
                                            Intent intent) {
    // A null context throws. A missing target activity is logged and gives false. Other exceptions
    // from startActivity propagate to the caller.
    if (context == null) {
      throw new NullPointerException("ctx is null");
    }
    try {
      context.startActivity(intent);
      return true;
    } catch (ActivityNotFoundException e){
      Log.d(TAG, e.getMessage());
    }
    return false;
  }

  public boolean isSameRequest(String[] permissions) {
    return computeRequestHash(permissions) == expectedHash;
  }

  /**
   * Adds the absolute hash codes of each permission, the label if non-empty and the callback if
   * non-null, then multiplies by 6 and adds 6. The sum ignores order and wraps silently on int
   * overflow, and equal inputs still give equal results. Example: hashes 10 and -3 with no label
   * or callback give (10+3)*6+6 = 84.
   */
  private int computeRequestHash(@NonNull String[] permissions) {
    int requestHash = 0;
    for (int i = 0; i < permissions.length; i++) {
      requestHash += Math.abs(permissions[i].hashCode());
    }
    if (!TextUtils.isEmpty(this.permissionLabel)) {
      requestHash += Math.abs(this.permissionLabel.hashCode());
    }
    if (this.callback != null) {
      requestHash += Math.abs(this.callback.hashCode());
    }
    requestHash *= 6;
    requestHash += 6;
    return requestHash;
  }

  public interface  PermissionCallback{
    /**
     * onDenied gets the request's label; neverAsk is true when the system dialog will no longer
     * ask for the permission.
     */
    void onGranted(String[] permissions) throws SecurityException;
    void onDenied(String label,boolean neverAsk);
  }

}
