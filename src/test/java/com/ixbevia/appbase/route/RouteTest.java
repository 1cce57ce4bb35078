package com.ixbevia.appbase.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.core.TestRoutes;
import com.ixbevia.appbase.previewlib.ImagePreviewActivity;
import com.ixbevia.appbase.previewlib.VideoPlayerActivity;
import com.ixbevia.lib_common.Loopers;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
  /**
   * Routing does not start the activity within the call, so this waits until the Application
   * shadow holds a started intent. It then takes that intent off the queue, so each later call
   * sees only newer starts.
   */
  private Intent next(Application app) throws Exception {
    Loopers.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
    return shadowOf(app).getNextStartedActivity();
  }

  @Test public void urlsAndPathsReachTheirArouterTargets() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    TestRoutes.activity("/main/BrowserActivity", ImagePreviewActivity.class);
    TestRoutes.activity("/shop/detail", VideoPlayerActivity.class);

    UrlRouter.routeUrl("https://m.example.org/a?x=1");
    Intent browser = next(app);
    assertEquals(ImagePreviewActivity.class.getName(), browser.getComponent().getClassName());
    assertEquals("https://m.example.org/a?x=1", browser.getStringExtra("browser_url"));

    // The path after the app host selects /shop/detail. The expected extra is "id=9", the query
    // without its leading question mark.
    UrlRouter.routeUrl("elephantOil://app/shop/detail?id=9");
    Intent detail = next(app);
    assertEquals(VideoPlayerActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals("id=9", detail.getStringExtra("url_route_query"));

    // If this url started an activity, the next() call below would return it before the navigate
    // result.
    UrlRouter.routeUrl("elephantOil://app/expand/OpenMiniProgram?appId=gh_1"); // no platform: nothing opens
    RouteNavigator.navigate("/shop/detail");
    assertEquals(VideoPlayerActivity.class.getName(), next(app).getComponent().getClassName());
  }
}
