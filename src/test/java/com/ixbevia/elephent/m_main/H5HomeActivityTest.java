/*
 * Checks H5HomeActivity's privacy consent flow and the links that open BrowserActivity. Consent is
 * kept in Prefs under privacy_click_flag. Without it, the home screen shows the consent dialog and
 * loads no page. Agreeing loads AppConstants.ApiUrls.oilUrl, and a later start shows no new
 * dialog; refusing finishes every open home activity. Started activities are read from
 * Robolectric's queue after the main looper is idled.
 */
package com.ixbevia.elephent.m_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ixbevia.appbase.bean.AppConstants;
import com.ixbevia.appbase.route.RouteLauncher;
import com.ixbevia.appbase.utils.Prefs;
import com.ixbevia.elephent.m_main.web.BrowserActivity;
import com.ixbevia.lib_common.Loopers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class H5HomeActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private H5HomeActivity start() {
    H5HomeActivity home = Robolectric.buildActivity(H5HomeActivity.class).setup().get();
    // Idling runs work the activity posted during creation before the test inspects it.
    shadowOf(Looper.getMainLooper()).idle();
    return home;
  }

  private Intent next() throws Exception {
    Loopers.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
    return shadowOf(app).getNextStartedActivity();
  }

  @Test public void agreeingStoresConsentAndLoadsTheHomePageAndTheLinksOpenTheBrowser() throws Exception {
    H5HomeActivity home = start();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertNull(shadowOf(home.webView).getLastLoadedUrl());
    TextView text = dialog.findViewById(R.id.tv_privacy);
    // Each clickable span in the privacy text must open BrowserActivity on an https URL ending in
    // /900/index.html or /901/index.html.
    for (ClickableSpan link : ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)) {
      link.onClick(text);
      // Taking each start off the queue keeps the next span's check on its own intent.
      Intent page = next();
      assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
      assertTrue(page.getStringExtra(BrowserActivity.URL).matches("https://.*/90[01]/index.html"));
    }

    dialog.findViewById(R.id.tv_privacy_ok).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
    assertEquals(AppConstants.ApiUrls.oilUrl, shadowOf(home.webView).getLastLoadedUrl());

    H5HomeActivity again = start();
    // No new dialog was shown; the latest one is still the dialog from the first start.
    assertSame(dialog, ShadowDialog.getLatestDialog());
    assertEquals(AppConstants.ApiUrls.oilUrl, shadowOf(again.webView).getLastLoadedUrl());
  }

  @Test public void refusingFinishesEveryActivity() {
    // The first activity starts already agreed, so it shows no dialog; the flag is cleared before
    // the second start so that this one does.
    Prefs.putBoolean("privacy_click_flag", true);
    H5HomeActivity first = start();
    Prefs.putBoolean("privacy_click_flag", false);
    H5HomeActivity second = start();
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.tv_privacy_cancel).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
    assertNull(shadowOf(second.webView).getLastLoadedUrl());
    // Refusing finishes the earlier activity too, not only the one showing the dialog, and leaves
    // the flag false.
    assertTrue(first.isFinishing());
    assertTrue(second.isFinishing());
    assertFalse(Prefs.getBoolean("privacy_click_flag", false));
  }

  @Test public void aLinkFromTheHomeScreenOpensTheBrowserWithItsTitle() throws Exception {
    Prefs.putBoolean("privacy_click_flag", true);
    start();
    // The __webview_options__ value is the percent-encoded title=Shop&showLoading=0, and the
    // browser takes its title from it.
    String url = "https://m.example.org/shop?__webview_options__=title%3DShop%26showLoading%3D0";
    RouteLauncher.navigate(url);
    Intent page = next();
    assertEquals(url, page.getStringExtra(BrowserActivity.URL));
    BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
    assertEquals("Shop", ((TextView) browser.findViewById(R.id.tv_title)).getText().toString());
    // The browser loads the URL unchanged, options included.
    assertEquals(url, shadowOf(browser.webView).getLastLoadedUrl());
  }
}
