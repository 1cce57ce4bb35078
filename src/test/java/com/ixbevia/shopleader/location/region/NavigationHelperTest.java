/*
 * Checks NavigationHelper.showNavigationDialog. Given routes with and without menu text, it should
 * show a MenuDialog listing only those with text and return true, and picking an item should start
 * that route's map URI. Given only a route without text, it should return false and show an
 * AlertDialog instead.
 */
package com.ixbevia.shopleader.location.region;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import com.ixbevia.appbase.utils.ContextUtils;
import com.ixbevia.appbase.widget.dialog.MenuDialog;
import com.ixbevia.shopleader.location.route.RouteInfo;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationHelperTest {
  /**
   * Every route shares one destination; only the type, the menu text and, for one route, the start
   * point vary.
   */
  private static RouteInfo route(int type, String menuText) {
    RouteInfo r = new RouteInfo();
    r.type = type;
    r.menuText = menuText;
    r.endLat = "31.2";
    r.endLng = "121.5";
    r.endPlace = "外滩";
    return r;
  }

  @Test public void offersTheMapAppsWithAMenuTextAndStartsThePickedOne() {
    ContextUtils.init(RuntimeEnvironment.getApplication());
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    RouteInfo notInstalled = route(0, null);
    RouteInfo baidu = route(1, "百度地图导航");
    baidu.startLat = "31.0";
    baidu.startLng = "121.0";
    // From three routes, the one with null menu text is expected to be left out, leaving two
    // items, with the Baidu route second.
    assertTrue(NavigationHelper.showNavigationDialog(activity, Arrays.asList(notInstalled, route(0, "高德地图导航"), baidu)));
    MenuDialog menu = (MenuDialog) ShadowDialog.getLatestDialog();
    assertEquals(2, menu.getItems().size());
    // Building the item's view and clicking it acts as the user's pick.
    menu.getItems().get(1).createView(activity).performClick();
    // The expected URI places the start 31.0,121.0 as origin and the end 31.2,121.5, named 外滩, as
    // destination, with bd09 coordinates and driving mode.
    assertEquals("baidumap://map/direction?origin=latlng:31.0,121.0|name:我的位置&destination=latlng:31.2,121.5|name:外滩"
        + "&coord_type=bd09&mode=driving&src=andr.sampleco.sampleApp", shadowOf(activity).getNextStartedActivity().getDataString());

    assertFalse(NavigationHelper.showNavigationDialog(activity, Collections.singletonList(notInstalled)));
    assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
  }
}
