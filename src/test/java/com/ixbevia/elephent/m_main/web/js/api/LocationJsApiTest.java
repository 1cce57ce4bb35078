/*
 * Tests for the permission namespace. They cover reading a GPS fix, checking permissions by short
 * name, requesting one through the permission library's BridgeActivity, and opening the app's
 * permission settings.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.ixbevia.elephent.m_main.web.js.Page.json;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.ixbevia.elephent.m_main.web.js.Page;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.Scripts.class)
public class LocationJsApiTest {
  @Test public void pageGetsTheLocationAndPermissionAnswers() throws Exception {
    Page page = new Page("https://m.example.test/a");
    ShadowApplication app = shadowOf(page.activity.getApplication());
    // Both permissions are granted before the call, so getLocation needs no prompt and goes
    // straight to the location service.
    app.grantPermissions(ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE);
    LocationManager lm = (LocationManager) page.activity.getSystemService(Context.LOCATION_SERVICE);
    // The GPS provider is enabled, so the request can be served by the fix simulated below.
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    String cb = page.send("permission.getLocation", null);
    Location greenwich = new Location(LocationManager.GPS_PROVIDER);
    greenwich.setLatitude(51.4779);
    greenwich.setLongitude(0.0);
    greenwich.setTime(System.currentTimeMillis());
    // The fix is delivered only after the request was sent, so the reply depends on the app
    // listening for updates.
    shadowOf(lm).simulateLocation(greenwich);
    // answer idles the main looper first, so the reply posted by the location callback is already
    // recorded.
    JSONObject located = page.answer(cb);
    assertEquals("0 51.4779 0.0", located.getString("code") + " " + located.getJSONObject("data").getDouble("latitude")
        + " " + located.getJSONObject("data").getDouble("longitude"));

    // Short names are accepted: the granted location permission reads true, CAMERA reads false,
    // and NOTIFICATION reads true with no grant made here.
    JSONObject has = page.call("permission.native_hasPermissions", json("{permissions:['ACCESS_FINE_LOCATION','CAMERA','NOTIFICATION']}"))
        .getJSONObject("data");
    assertEquals("true false true", has.getBoolean("ACCESS_FINE_LOCATION") + " " + has.getBoolean("CAMERA") + " " + has.getBoolean("NOTIFICATION"));
    // Without names the reply is code "-1" with only a msg; the whole reply is compared as text.
    assertEquals("{\"code\":\"-1\",\"msg\":\"权限名为空\"}", page.call("permission.native_hasPermissions", null).toString());

    cb = page.send("permission.native_requestPermissions", json("{permission:'CAMERA'}"));
    // The request starts BridgeActivity, which the test builds from the started intent.
    BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, app.getNextStartedActivity()).setup().get();
    // CAMERA is granted in the shadow as well as in the result array, so any later check of the
    // granted state agrees with the result.
    app.grantPermissions("android.permission.CAMERA");
    bridge.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_GRANTED});
    assertEquals("{\"CAMERA\":true}", page.answer(cb).getJSONObject("data").toString());

    // permission.settings opens the app's details screen for result.
    assertEquals("打开权限设置成功", page.call("permission.settings", null).getString("msg"));
    Intent settings = shadowOf(page.activity).getNextStartedActivityForResult().intent;
    // The settings intent targets this app through a "package:" data URI.
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + page.activity.getPackageName(),
        settings.getAction() + " " + settings.getDataString());
  }
}
