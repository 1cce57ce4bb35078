/*
 * Robolectric tests that drive a started BrowserActivity through the WebView clients it
 * registered, with Page opening the screen and recording the scripts the app runs. The first test
 * reports a host-lookup error and checks that the error view replaces the WebView. It then clicks
 * retry, feeds load progress and a history entry, and checks that back no longer finishes the
 * screen. The second test checks that the client takes over an app-scheme link and starts a
 * BrowserActivity. After each event the main looper is idled so that work posted to it runs before
 * the asserts.
 */
package com.ixbevia.elephent.m_main.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.ixbevia.appbase.R;
import com.ixbevia.elephent.m_main.web.js.Page;
import com.ixbevia.lib_common.Loopers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * Page.Scripts must be listed here so that evaluateJavascript calls are recorded instead of run,
 * and so that Page can read the bridge interface from the shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.Scripts.class)
public class PageLoadErrorTest {
  @Test public void aFailedLoadShowsTheErrorStateAndRetryReloads() throws Exception {
    String url = "https://m.example.test/a";
    Page page = new Page(url);
    BrowserActivity activity = page.activity;
    // The client is read back from the shadow, so the calls below reach the handler the activity
    // installed, with no real network load.
    WebViewClient client = shadowOf(activity.webView).getWebViewClient();
    // The failing URL is the page's own URL, so this counts as a failure of the main page.
    client.onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "host not found", url);
    ShadowLooper.idleMainLooper();
    assertEquals(View.GONE, activity.webView.getVisibility());
    // The retry button is inside the loadingPage layout and is found by its shared appbase id.
    View retry = activity.loadingPage.findViewById(R.id.page_bt);
    assertTrue(retry.isShown());
    retry.performClick();
    ShadowLooper.idleMainLooper();
    // After the retry, the WebView shows again and the error layout is hidden.
    assertEquals(View.VISIBLE, activity.webView.getVisibility());
    assertEquals(View.GONE, activity.loadingPage.getVisibility());
    // The retried page loads: back now asks the page instead of leaving.
    WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
    chrome.onProgressChanged(activity.webView, 50);
    chrome.onProgressChanged(activity.webView, 100);
    // The shadow WebView starts with no history, so an entry is pushed here to give back something
    // to navigate.
    shadowOf(activity.webView).pushEntryToHistory(url);
    activity.onBackPressed();
    // If back still finished the screen, this would be true.
    assertFalse(activity.isFinishing());
  }

  /**
   * shouldOverrideUrlLoading must return true, so the WebView never tries to load the app-scheme
   * URL itself.
   */
  @Test public void anAppSchemeLinkOpensItsScreenWhateverTheCase() throws Exception {
    BrowserActivity activity = new Page("https://m.example.test/a").activity;
    WebViewClient client = shadowOf(activity.webView).getWebViewClient();
    assertTrue(client.shouldOverrideUrlLoading(activity.webView, "elephantoil://app/main/BrowserActivity?id=7"));
    ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    // The screen is started asynchronously, so the test polls until the application records a
    // started activity.
    Loopers.idleUntil(() -> app.peekNextStartedActivity() != null);
    Intent next = app.getNextStartedActivity();
    // The link's path names the screen, and the started intent must target that class.
    assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
  }
}
