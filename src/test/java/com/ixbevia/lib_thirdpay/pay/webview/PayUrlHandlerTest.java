package com.ixbevia.lib_thirdpay.pay.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PayUrlHandlerTest {
  @Test public void recognisesPayUrlsAndRemembersTheRedirect() {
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
    assertTrue(new PayUrlHandler().openExternalUrlInWebView(webView, "weixin://wap/pay?prepayid=1"));
    Intent next = Shadows.shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, next.getAction());
    assertEquals("weixin://wap/pay?prepayid=1", next.getDataString());
  }
}
