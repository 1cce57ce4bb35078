/*
 * Runs AMapFetcher twice from one builder, with a callback that records each event in order. First
 * both providers are off and the caller is expected to hear onError(12). Then GPS is on, a fix is
 * simulated, and onSuccess is expected with the fix's latitude and longitude and coordType GCJ02.
 */
package com.ixbevia.shopleader.location.amap;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AMapFetcherTest {
  @Test public void reportsGpsOffToTheCallerAndAGpsFixAsAMapCoordinates() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    List<String> heard = new ArrayList<>();
    AMapFetcher.FetchCallback callback = new AMapFetcher.FetchCallback() {
      @Override public void onSuccess(AMapLocationResultData result, AMapLocation data, AMapFetcher fetcher) {
        heard.add(result.toString());
      }

      @Override public void onError(int errCode) {
        heard.add("error " + errCode);
      }
    };
    // The same builder is built again at 290 for the second attempt, with the same context,
    // coordinate type and callback.
    AMapFetcher.Builder builder = new AMapFetcher.Builder().setContext(app).setCoordType(CoordinateConverter.CoordType.GPS).setCallback(callback);

    // No provider on, and no screen to ask from: the caller hears error 12.
    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    builder.build().startLocation();
    // Runs the callbacks posted to the main looper before the second attempt starts.
    ShadowLooper.idleMainLooper();

    shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    builder.build().startLocation();
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(31.23);
    fix.setLongitude(121.47);
    fix.setTime(System.currentTimeMillis());
    shadowOf(lm).simulateLocation(fix);
    ShadowLooper.idleMainLooper();
    // Comparing the whole list checks the order and that the first attempt gave exactly one error
    // and no success.
    assertEquals("[error 12, AMapLocationResultData{lat=31.23, lng=121.47, accuracy=0.0, coordType='GCJ02'}]", heard.toString());
  }
}
