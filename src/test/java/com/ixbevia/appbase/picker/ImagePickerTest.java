/*
 * Drives ImagePicker through its album, camera and chooser sources inside a running
 * ImagePreviewActivity. Permission prompts and activity results are answered through Robolectric
 * shadows. Every outcome lands in one callback that appends to results, so the list records picks,
 * cancellations and captures in order. A shadow for MediaScannerConnection makes every scan finish
 * at once. The file creator is swapped between steps to fix which file a capture goes to.
 */
package com.ixbevia.appbase.picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixbevia.appbase.previewlib.ImagePreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImagePickerTest.ScanNow.class)
public class ImagePickerTest {
  /** The device's media scanner: it reports each file as scanned. */
  @Implements(MediaScannerConnection.class)
  public static class ScanNow {
    /**
     * Replaces the platform scan with a synchronous call to the listener, passing the first path
     * and a null uri. Any further paths in the array are never reported.
     */
    @Implementation
    protected static void scanFile(Context c, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener l) {
      // If the caller passes no paths, paths[0] throws here.
      l.onScanCompleted(paths[0], null);
    }
  }

  /**
   * Holds "captured:fileName" for each file result and "cancelled" for each cancel, in arrival
   * order.
   */
  private final List<String> results = new ArrayList<>();
  private final ImagePicker.CancelableSingleCallback callback = new ImagePicker.CancelableSingleCallback() {
    @Override public void onFileResult(boolean captured, File file, String originalPath) { results.add(captured + ":" + file.getName()); }
    @Override public void onCancelled() { results.add("cancelled"); }
  };

  /**
   * Answers the most recent permission request with the same result for every permission it asked
   * for. The activity's onRequestPermissionsResult is called directly with the recorded request
   * code, since no system dialog appears.
   */
  private void answer(Activity activity, int result) {
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    int[] grants = new int[request.requestedPermissions.length];
    java.util.Arrays.fill(grants, result);
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
  }

  @Test public void albumAndCameraPicksReachTheCallbackThroughTheScreen() throws Exception {
    // ImagePreviewActivity serves as the host screen and is started with an empty imgUrls list
    // extra.
    Activity activity = Robolectric.buildActivity(ImagePreviewActivity.class,
        new Intent().putStringArrayListExtra("imgUrls", new ArrayList<>())).setup().get();
    ImagePicker picker = new ImagePicker(activity);
    File photo = new File(activity.getCacheDir(), "shot.jpg");
    // Fixes the capture target to shot.jpg, so the camera intent's EXTRA_OUTPUT can be compared
    // with it.
    picker.setFileCreator(context -> photo);

    picker.pickImage(ImagePicker.SOURCE_ALBUM, callback);
    // The album pick asks for a permission first. Only after this grant does an ACTION_PICK intent
    // appear among the started activities.
    answer(activity, PackageManager.PERMISSION_GRANTED);
    ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, album.intent.getAction());
    File picked = new File(activity.getCacheDir(), "picked.png");
    picked.createNewFile();
    // The returned data points at picked.png, which exists. The expected entry is
    // false:picked.png, meaning not captured.
    shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

    // With the rationale flag set, the denial that follows is expected to end the pick as
    // "cancelled" rather than a file result.
    shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
    picker.pickImage(ImagePicker.SOURCE_CAMERA, callback);
    answer(activity, PackageManager.PERMISSION_DENIED);

    // Both permissions are now granted up front, so the next camera pick starts the camera without
    // answering a prompt.
    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    picker.pickImage(ImagePicker.SOURCE_CAMERA, callback);
    ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Uri.fromFile(photo), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    photo.createNewFile();
    // A camera result carries no data intent. The picker must report its own capture file, which
    // is expected as true:shot.jpg.
    shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
    // Runs anything posted to the main looper before the list is checked.
    org.robolectric.shadows.ShadowLooper.idleMainLooper();
    assertEquals("[false:picked.png, cancelled, true:shot.jpg]", results.toString());

    // Through the chooser: one picked image that comes with ClipData, then an answer with no image.
    picker.setFileCreator(context -> new File(activity.getCacheDir(), "target.jpg"));
    // The first chooser answer has both a data uri and ClipData with one item, and it is expected
    // to yield a single false:picked.png entry.
    picker.pickImage(ImagePicker.SOURCE_CHOOSER, callback);
    Intent one = new Intent().setData(Uri.fromFile(picked));
    one.setClipData(ClipData.newRawUri(null, Uri.fromFile(picked)));
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, one);
    picker.pickImage(ImagePicker.SOURCE_CHOOSER, callback);
    // An OK result with an empty intent carries no image and is expected to produce "cancelled".
    shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
    assertEquals("[false:picked.png, cancelled, true:shot.jpg, false:picked.png, cancelled]", results.toString());
    // The picker of a screen recreated while the camera was open has no capture file.
    new ImagePicker(activity).onActivityResult(ImagePicker.REQUEST_CAMERA, Activity.RESULT_OK, null);
  }
}
