/*
 * Logs out through the page bridge. A saved session and an H5HomeActivity page are set up first,
 * then userState.logout is called. The test expects the session to be cleared, a fresh
 * H5HomeActivity started at oilUrl, the current activity finishing and the activity registry
 * empty.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixbevia.appbase.bean.AppConstants;
import com.ixbevia.appbase.utils.ActivityRegistry;
import com.ixbevia.appbase.utils.d.SessionManager;
import com.ixbevia.elephent.m_main.H5HomeActivity;
import com.ixbevia.elephent.m_main.web.BrowserActivity;
import com.ixbevia.elephent.m_main.web.js.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.Scripts.class)
public class UserStateJsApiTest {
  @Test public void logoutClearsTheSessionAndReopensTheHomePage() throws Exception {
    // The session is saved before the page opens, so the page starts logged in.
    SessionManager.getInstance().saveSessionJson("{\"token\":\"t-1\",\"memberId\":\"m-1\"}");
    Page page = new Page("https://m.example.test/a", H5HomeActivity.class);
    assertTrue(SessionManager.getInstance().isLoggedIn());
    // Drops the activity starts made while the page was set up, so the next started activity is
    // the one launched by logout.
    shadowOf(page.activity.getApplication()).clearNextStartedActivities();
    // logout gives no answer to the page.
    assertNull(page.call("userState.logout", null));
    assertFalse(SessionManager.getInstance().isLoggedIn());
    Intent home = shadowOf(page.activity.getApplication()).getNextStartedActivity();
    assertEquals(H5HomeActivity.class.getName() + " " + AppConstants.ApiUrls.oilUrl,
        home.getComponent().getClassName() + " " + home.getStringExtra(BrowserActivity.URL));
    assertTrue(page.activity.isFinishing());
    // The finishing page is no longer counted by the registry.
    assertEquals(0, ActivityRegistry.getInstance().getActivityCount());
  }
}
