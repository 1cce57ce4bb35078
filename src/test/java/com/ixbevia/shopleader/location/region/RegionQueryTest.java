/*
 * Starts a local AppServer and points TestApp.backEnd at it, then issues three RegionQuery
 * requests one after another. It expects Shanghai's record for 31.23, 121.47, and a failure
 * callback carrying a CityItem with a null id both for 10, 10 and for 91, 0, which the server
 * refuses.
 */
package com.ixbevia.shopleader.location.region;

import static org.junit.Assert.assertEquals;

import com.ixbevia.appbase.bean.CityItem;
import com.ixbevia.elephent.TestApp;
import com.ixbevia.lib_common.Loopers;
import com.ixbevia.server.AppServer;
import java.util.ArrayList;
import java.util.List;
import okhttp3.HttpUrl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegionQueryTest {
  private final AppServer server = new AppServer();

  @Before public void startTheServerStandIn() throws Exception {
    server.start();
    // The base URL has to be set before RegionQuery is called, so its requests reach this server's
    // port.
    TestApp.backEnd = HttpUrl.get("http://127.0.0.1:" + server.port() + "/");
  }

  @After public void stop() {
    // Points backEnd away from this server before it stops, so no later use reaches its port.
    TestApp.backEnd = HttpUrl.get("http://127.0.0.1:9/");
    server.stop();
  }

  @Test public void answersTheCityOfTheCoordinatesOrAnEmptyRecord() throws Exception {
    List<String> got = new ArrayList<>();
    RegionQuery.RegionCallback callback = new RegionQuery.RegionCallback() {
      @Override public void onRegionFound(CityItem c) {
        got.add("found " + c.getCityId() + " " + c.getCityCn() + " " + c.getLat() + "," + c.getLng());
      }

      @Override public void onRegionFailed(CityItem c) {
        got.add("failed " + c.getCityId());
      }
    };
    RegionQuery.requestRegion(31.23, 121.47, callback);
    // Waiting for each answer before sending the next request keeps the list in call order.
    Loopers.idleUntil(() -> got.size() == 1);
    RegionQuery.requestRegion(10, 10, callback);
    Loopers.idleUntil(() -> got.size() == 2);
    RegionQuery.requestRegion(91, 0, callback); // refused by the server
    Loopers.idleUntil(() -> got.size() == 3);

    assertEquals("[found 310100 上海 31.23,121.47, failed null, failed null]", got.toString());
  }
}
