/*
 * Tests for the analytics and device bridge namespaces. Each one calls through Page the way a page
 * script would, then reads the reply the app evaluated back into the page.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import static com.ixbevia.elephent.m_main.web.js.Page.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixbevia.elephent.m_main.web.js.Page;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.Scripts.class)
public class AnalyticsAndDeviceJsApiTest {
  /**
   * A tracked payment replies with only code "0", with no msg or data field.
   */
  @Test public void paymentIsTrackedAndAnswered() throws Exception {
    Page page = new Page("https://m.example.test/a");
    assertEquals("{\"code\":\"0\"}", page.call("analytics.setTrakingPayment",
        json("{transactionId:'T-77',paymentType:'wxpay',currencyType:'CNY',currencyAmount:12.5}")).toString());
    // Reading get(0) relies on this being the first TrackingUtils log in the test.
    assertEquals("OK, id:T-77", ShadowLog.getLogsForTag("TrackingUtils").get(0).msg);
    // With a null argument, no reply script is run at all, so answer returns null.
    assertNull(page.call("analytics.setTrakingPayment", null));
  }

  @Test public void deviceTellsInstalledAppsAndScreenAreas() throws Exception {
    // The package is installed before the page opens, so the package manager already knows it when
    // the query runs.
    Page.installApp("com.example.maps", "2.1");
    Page page = new Page("https://m.example.test/a");
    JSONArray apps = page.call("device.phoneIsExistApp", json("{appNames:['com.example.maps','com.example.none']}"))
        .getJSONObject("data").getJSONArray("appNamesIsInstall");
    // The array follows the order of appNames, and each entry pairs the name with its installed
    // flag.
    assertEquals("com.example.maps true com.example.none false", apps.getJSONObject(0).getString("appName") + " "
        + apps.getJSONObject(0).getBoolean("installed") + " " + apps.getJSONObject(1).getString("appName") + " "
        + apps.getJSONObject(1).getBoolean("installed"));
    JSONObject areas = page.call("device.getDeviceInfo", null).getJSONObject("data");
    // 88 and 100 units of the 750-unit design width, on the default 320 dp wide screen.
    assertEquals(38, areas.getInt("topAreaHeight") - areas.getInt("topStatusBarHeight"));
    assertEquals(43, areas.getInt("bottomAreaHeight"));
    // With no argument there is no reply.
    assertNull(page.call("device.phoneIsExistApp", null));
  }
}
