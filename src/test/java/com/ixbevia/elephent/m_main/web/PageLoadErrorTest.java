package com.ixbevia.elephent.m_main.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebViewClient;

import com.ixbevia.appbase.R;
import com.ixbevia.elephent.m_main.web.js.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.Scripts.class)
public class PageLoadErrorTest {
  @Test public void aFailedLoadShowsTheErrorStateAndRetryReloads() throws Exception {
    String url = "https://m.example.test/a";
    Page page = new Page(url);
    BrowserActivity activity = page.activity;
    WebViewClient client = shadowOf(activity.webView).getWebViewClient();
    client.onReceivedError(activity.webView, WebViewClient.ERROR_HOST_LOOKUP, "host not found", url);
    ShadowLooper.idleMainLooper();
    assertEquals(View.GONE, activity.webView.getVisibility());
    View retry = activity.loadingPage.findViewById(R.id.page_bt);
    assertTrue(retry.isShown());
    retry.performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(View.VISIBLE, activity.webView.getVisibility());
    assertEquals(View.GONE, activity.loadingPage.getVisibility());
  }
}
