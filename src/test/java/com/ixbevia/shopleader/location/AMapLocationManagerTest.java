package com.ixbevia.shopleader.location;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import com.amap.api.location.AMapLocation;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AMapLocationManagerTest {
  /**
   * Stamps the fix with the current wall clock and boot clock, so a fix built later carries later
   * times.
   */
  private static Location fix(double lat, double lng) {
    Location l = new Location(LocationManager.GPS_PROVIDER);
    l.setLatitude(lat);
    l.setLongitude(lng);
    l.setTime(System.currentTimeMillis());
    l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    return l;
  }

  @Test public void deliversOneLocationToEachOnceRequestEveryOneToContinuousRequestsNoneToCancelledOnes() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    List<AMapLocation> got = new ArrayList<>();
    List<AMapLocation> cancelled = new ArrayList<>();
    List<AMapLocation> continuous = new ArrayList<>();

    AMapLocationManager manager = AMapLocationManager.getInstance();
    manager.newRequest().setTag("gone").start(cancelled::add);
    manager.newRequest().start(got::add);
    manager.newRequest().setTag("map").setOnce(false).start(continuous::add);
    manager.cancel("gone");
    shadowOf(lm).simulateLocation(fix(31.23, 121.47));
    // Robolectric's clock moves on 3 s here, so the second fix, built after this, is stamped 3 s
    // after the first.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    shadowOf(lm).simulateLocation(fix(30.0, 120.0));
    ShadowLooper.idleMainLooper();

    // The default request takes only the first fix, at 31.23, 121.47, with a success code.
    assertEquals(1, got.size());
    assertEquals(AMapLocation.LOCATION_SUCCESS, got.get(0).getErrorCode());
    assertEquals(31.23, got.get(0).getLatitude(), 1e-9);
    assertEquals(121.47, got.get(0).getLongitude(), 1e-9);
    assertTrue(cancelled.isEmpty());
    assertEquals(2, continuous.size());
    // Ends the continuous request so it does not outlive the test inside the singleton.
    manager.cancel("map");
  }
}
