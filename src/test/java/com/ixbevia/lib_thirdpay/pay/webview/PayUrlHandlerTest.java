/*
 * Checks PayUrlHandler in three ways. It classifies pay URLs and remembers the decoded
 * redirect_url of a tenpay link until another URL is loaded. It hands weixin: URLs to another app
 * through ACTION_VIEW. And, through a Page's WebViewClient, it keeps the pay flow and its redirect
 * inside the same WebView while opening the next link on a new BrowserActivity.
 */
package com.ixbevia.lib_thirdpay.pay.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbevia.elephent.m_main.web.BrowserActivity;
import com.ixbevia.elephent.m_main.web.js.Page;
import com.ixbevia.lib_common.Loopers;

import java.util.Collections;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PayUrlHandlerTest {
  @Test public void recognisesPayUrlsAndRemembersTheRedirect() {
    // Matching ignores case in scheme and host, and at 133 a tenpay address inside a query string
    // does not count.
    assertTrue(PayUrlHandler.isTenpayUrl("HTTPS://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1"));
    assertFalse(PayUrlHandler.isTenpayUrl("https://example.com/?u=https://wx.tenpay.com"));
    PayUrlHandler handler = new PayUrlHandler();
    assertTrue(handler.isWeixinScheme("weixin://wap/pay?prepayid=1"));
    assertFalse(handler.isRedirectUrl("https://shop.example/done"));
    assertFalse(handler.handleUrlLoading("https://wx.tenpay.com/pay?redirect_url=https%3A%2F%2Fshop.example%2Fdone"));
    assertTrue(handler.isRedirectUrl("HTTPS://SHOP.EXAMPLE/DONE"));
    assertFalse(handler.handleUrlLoading("mailto:x"));
    assertFalse(handler.isRedirectUrl("https://shop.example/done"));
  }

  @Test public void opensWeixinUrlsInAnotherApp() {
    Application app = RuntimeEnvironment.getApplication();
    WebView webView = new WebView(app);
    // True means the handler took the URL; the started intent is read from the application's
    // shadow.
    assertTrue(new PayUrlHandler().openExternalUrlInWebView(webView, "weixin://wap/pay?prepayid=1"));
    Intent next = Shadows.shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, next.getAction());
    assertEquals("weixin://wap/pay?prepayid=1", next.getDataString());
  }

  /**
   * A request that looks like a user tap: main frame, with a gesture, GET, no headers and no
   * redirect.
   */
  private static WebResourceRequest link(String url) {
    return new WebResourceRequest() {
      @Override public Uri getUrl() { return Uri.parse(url); }
      @Override public boolean isForMainFrame() { return true; }
      @Override public boolean isRedirect() { return false; }
      @Override public boolean hasGesture() { return true; }
      @Override public String getMethod() { return "GET"; }
      @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    };
  }

  @Test @Config(shadows = Page.Scripts.class)
  public void aPageLoadsThePayFlowItselfAndOpensTheNextLinkOnANewScreen() throws Exception {
    Page page = new Page("https://m.example.test/a");
    WebView view = page.activity.webView;
    WebViewClient client = shadowOf(view).getWebViewClient();
    // The pay URL and then its redirect target both answer false, so they load in the same view.
    // The unrelated link at 170 answers true and is expected to start a new screen carrying the
    // URL.
    assertFalse(client.shouldOverrideUrlLoading(view, link("https://wx.tenpay.com/pay?redirect_url=https%3A%2F%2Fshop.example%2Fdone")));
    assertFalse(client.shouldOverrideUrlLoading(view, link("https://shop.example/done")));
    assertTrue(client.shouldOverrideUrlLoading(view, link("https://shop.example/next")));
    Application app = RuntimeEnvironment.getApplication();
    // The test idles until an activity start is recorded, so a start that is posted rather than
    // made at once is still seen.
    Loopers.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
    assertEquals("https://shop.example/next", shadowOf(app).getNextStartedActivity().getStringExtra(BrowserActivity.URL));
  }
}
