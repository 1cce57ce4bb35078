/*
 * PermissionHelper sends its requests through the permission library's BridgeActivity. The test
 * builds that bridge from the host's started intent and answers its request directly. It expects
 * "granted" for a granted location request, then "denied" after a denied camera request whose
 * follow-up dialog is cancelled.
 */
package com.ixbevia.appbase.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;

import com.ixbevia.appbase.R;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
  /**
   * JUnit creates a new test instance per test, so every test gets its own activity and event
   * list.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final List<String> events = new ArrayList<>();
  private final PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
    @Override public void onGranted() { events.add("granted"); }
    @Override public void onDenied() { events.add("denied"); }
  };

  private void answer(int result) {
    // Builds the bridge from the intent the host just started, then reads back which permissions
    // it asked for.
    BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    String[] asked = shadowOf(bridge).getLastRequestedPermission().requestedPermissions;
    // On a grant, the application shadow also marks the permissions as held, so any later check of
    // them agrees with the answer.
    if (result == PackageManager.PERMISSION_GRANTED) shadowOf(activity.getApplication()).grantPermissions(asked);
    // The answer is given with request code 1, not the recorded code, for exactly one permission.
    // Idling the main looper then runs whatever was posted to deliver the callback.
    bridge.onRequestPermissionsResult(1, asked, new int[]{result});
    ShadowLooper.idleMainLooper();
  }

  @Test public void grantedAndDeniedRequestsReachTheCallback() {
    PermissionHelper.getInstance().requestPermissions(activity, callback, Manifest.permission.ACCESS_FINE_LOCATION);
    answer(PackageManager.PERMISSION_GRANTED);
    PermissionHelper.getInstance().requestPermissions(activity, callback, Manifest.permission.CAMERA);
    answer(PackageManager.PERMISSION_DENIED);
    // After the denial a dialog is showing. The test cancels it through dialog_cancel_tv and then
    // expects exactly one "denied".
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.dialog_cancel_tv).performClick();
    assertEquals("[granted, denied]", events.toString());
  }
}
