/*
 * Tests for the jump namespace: opening new browser windows, routing by path, and closing screens
 * back to a point, to home or to the root. Each new Page closes the previous one and finishes
 * every registered activity, so every scenario builds its own fresh stack of screens below the
 * page.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import static com.ixbevia.elephent.m_main.web.js.Page.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixbevia.appbase.utils.ActivityRegistry;
import com.ixbevia.elephent.m_main.H5HomeActivity;
import com.ixbevia.elephent.m_main.web.BrowserActivity;
import com.ixbevia.elephent.m_main.web.js.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.Scripts.class)
public class GoPageJsApiTest {
  private static final String URL = "https://m.example.test/a";

  /**
   * The H5HomeActivity built below the page is looked up in ActivityRegistry, so later asserts can
   * check it survives.
   */
  @Test public void pageOpensRoutesAndClosesScreens() throws Exception {
    Page page = new Page(URL, H5HomeActivity.class);
    Activity home = ActivityRegistry.getInstance().findActivity(H5HomeActivity.class);
    ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    // Starts recorded during setup are cleared, so the next started activity is the one the page
    // asked for.
    app.clearNextStartedActivities();
    // The new window is a BrowserActivity whose URL extra is startPage.
    assertEquals("0", page.call("jump.web_openNewWindow", json("{startPage:'https://m.example.test/b'}")).getString("code"));
    Intent opened = app.getNextStartedActivity();
    assertEquals(BrowserActivity.class.getName() + " https://m.example.test/b",
        opened.getComponent().getClassName() + " " + opened.getStringExtra(BrowserActivity.URL));
    assertEquals("0", page.call("jump.routeToPath", json("{animation:1,path:'/main/BrowserActivity'}")).getString("code"));
    assertEquals(BrowserActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    // With no argument, routeToPath gives no reply.
    assertNull(page.call("jump.routeToPath", null));

    // An index of -5 reaches past the stack. The page is finished and home stays, and the function
    // named in jsFunName is called in the page.
    page.call("jump.popTo", json("{index:-5,animation:1,jsFunName:'refresh'}"));
    assertEquals("refresh", page.nativeCalls().get(page.nativeCalls().size() - 1).getString("method"));
    assertTrue(page.activity.isFinishing());
    assertFalse(home.isFinishing());

    // Opening a new Page closes the old one and starts again with home below it.
    page = new Page(URL, H5HomeActivity.class);
    home = ActivityRegistry.getInstance().findActivity(H5HomeActivity.class);
    assertEquals("0", page.call("jump.backToHome", null).getString("code"));
    assertTrue(page.activity.isFinishing());
    assertFalse(home.isFinishing());

    // The stack is home, a second BrowserActivity, then the page; popToRoot must finish both
    // browser screens.
    page = new Page(URL, H5HomeActivity.class, BrowserActivity.class);
    page.call("jump.popToRoot", json("{}"));
    // A count of 1 means the finished screens were removed from the registry and only home
    // remains.
    assertEquals(1, ActivityRegistry.getInstance().getActivityCount());
    assertTrue(ActivityRegistry.getInstance().getTopActivity() instanceof H5HomeActivity);

    page = new Page(URL);
    // popWindow finishes the page even with animation 0.
    page.call("jump.popWindow", json("{animation:0}"));
    assertTrue(page.activity.isFinishing());
  }
}
