/*
 * Tests ScanActivity. open sets the camera feature, calls ScanActivity.start from a caller
 * activity with a recording callback, builds ScanActivity from the started intent and runs the
 * looper. A decoded QR frame reports its text, a device without a camera reports cancel 1003, and
 * back reports cancel 1002. The activity finishes in each case.
 */
package com.ixbevia.lib_scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixbevia.lib_common.Loopers;
import com.ixbevia.lib_common.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final List<String> reports = new ArrayList<>();

  /**
   * Camera permission is granted before every test, so the cases differ only in the camera feature
   * flag.
   */
  @Before public void setUp() {
    ResourceUtils.init(app);
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
  }

  private ScanActivity open(boolean hasCamera) {
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, hasCamera);
    Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    // The callback given to start receives the reports from the ScanActivity built from the
    // started intent.
    ScanActivity.start(caller, null, new ScanActivity.ScanCallback() {
      @Override public void onResult(String result) { reports.add("result:" + result); }
      @Override public void cancel(int code) { reports.add("cancel:" + code); }
    });
    ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    // Runs the posted start-up work. In the no-camera case, the cancel is already reported by the
    // time this returns.
    ShadowLooper.idleMainLooper();
    return scan;
  }

  @Test public void reportsTheTextOfAHandedFrame() throws Exception {
    ScanActivity scan = open(true);
    // Encodes a known URL as a 120 by 120 QR code, so the decoded text can be compared exactly.
    BitMatrix matrix = new QRCodeWriter().encode("https://shop.example/p/7", BarcodeFormat.QR_CODE, 120, 120);
    Bitmap frame = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
    // Copies the matrix into a bitmap, with set modules black and the rest white.
    for (int x = 0; x < 120; x++) for (int y = 0; y < 120; y++) frame.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
    ((ZXingView) scan.findViewById(R.id.scan_zxv)).decodeQRCode(frame);
    // Decoding finishes off the main thread, so the test polls until a report arrives.
    Loopers.idleUntil(() -> !reports.isEmpty());
    assertEquals("[result:https://shop.example/p/7]", reports.toString());
    assertTrue(scan.isFinishing());
  }

  @Test public void aDeviceWithoutCameraReportsTheError() {
    ScanActivity scan = open(false);
    assertEquals("[cancel:1003]", reports.toString());
    assertTrue(scan.isFinishing());
  }

  @Test public void backCancels() {
    ScanActivity scan = open(true);
    scan.findViewById(R.id.scan_iv_back).performClick();
    assertEquals("[cancel:1002]", reports.toString());
    assertTrue(scan.isFinishing());
  }
}
