/*
 * Tests PermissionHelper. A permission that is already held reports granted at once. Otherwise the
 * request runs through the permission library's BridgeActivity, and a refusal shows a settings
 * dialog that names the permission, whose cancel button reports denied.
 */
package com.ixbevia.lib_common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.ixbevia.lib_common.R;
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
   * Built per test instance, so each test has a fresh activity and an empty event list.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final List<String> events = new ArrayList<>();
  private final PermissionHelper.PermissionListener listener = new PermissionHelper.PermissionListener() {
    @Override public void onGranted() { events.add("granted"); }
    @Override public void onDenied() { events.add("denied"); }
  };

  @Test public void heldPermissionIsGrantedAtOnce() {
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    PermissionHelper.getInstance().requestPermissions(activity, listener, Manifest.permission.CAMERA);
    // Granted is reported synchronously, without running the looper.
    assertEquals("[granted]", events.toString());
  }

  @Test public void refusalShowsTheSettingsDialogAndItsCancelReportsDenied() {
    PermissionHelper.getInstance().requestPermissions(activity, listener, Manifest.permission.CAMERA);
    // The intent that the helper started is used to build BridgeActivity, which makes the actual
    // system request.
    BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class,
        shadowOf(activity).getNextStartedActivity()).setup().get();
    assertEquals(Manifest.permission.CAMERA, shadowOf(bridge).getLastRequestedPermission().requestedPermissions[0]);
    // Feeds a refusal for CAMERA back to the bridge.
    bridge.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
    // Runs the posted handling. A refusal reports nothing yet and shows a dialog instead.
    ShadowLooper.idleMainLooper();
    assertTrue(events.isEmpty());
    Dialog dialog = ShadowDialog.getLatestDialog();
    // The dialog message names the camera permission ("相机").
    assertTrue(((TextView) dialog.findViewById(R.id.dialog_message_tv)).getText().toString().contains("相机"));
    dialog.findViewById(R.id.dialog_cancel_tv).performClick();
    assertEquals("[denied]", events.toString());
  }
}
