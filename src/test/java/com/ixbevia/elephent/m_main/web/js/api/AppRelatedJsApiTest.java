/*
 * Drives the app bridge namespace through one page. It starts and checks installed apps, opens the
 * browser and system settings, uses the clipboard, and sets the status bar style. Replies are
 * compared as Page.said strings, "code msg data", so an empty msg or data leaves a double or
 * trailing space.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import static com.ixbevia.elephent.m_main.web.js.Page.json;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.ixbevia.elephent.m_main.web.js.Page;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.Scripts.class)
public class AppRelatedJsApiTest {
  /**
   * All steps share one page and one clipboard, so the later clipboard asserts depend on the order
   * of the writes before them.
   */
  @Test public void pageStartsAppsOpensPagesAndUsesTheClipboard() throws Exception {
    Page.installApp("com.example.maps", "2.1");
    Page page = new Page("https://m.example.test/a");
    ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    ClipboardManager clipboard = (ClipboardManager) page.activity.getSystemService(Context.CLIPBOARD_SERVICE);

    // Starting an installed app succeeds and the message includes its package name.
    assertEquals("0 打开com.example.maps成功 ", Page.said(page.call("app.startApp", json("{appName:'com.example.maps'}"))));
    // The started intent is the launcher screen that installApp registered for the package.
    assertEquals("com.example.maps", app.getNextStartedActivity().getComponent().getPackageName());
    assertEquals("-1 com.example.none尚未安装或appName名错误 ", Page.said(page.call("app.startApp", json("{appName:'com.example.none'}"))));
    // An empty string argument is rejected as empty app info.
    assertEquals("-1 传递的app信息为空 ", Page.said(page.call("app.startApp", "")));
    // The key here is andAppName, and the reply carries the versionName that installApp set.
    assertEquals("0 com.example.maps应用已安装 {\"version\":\"2.1\"}", Page.said(page.call("app.checkApp", json("{andAppName:'com.example.maps'}"))));
    // A package that is not installed gets code -1 and a message naming it.
    assertEquals("-1 com.example.none未安装或应用名不正确 ", Page.said(page.call("app.checkApp", json("{appName:'com.example.none'}"))));

    // browserOpen gives code 0 with no msg or data, and starts an intent whose data is the given
    // URL.
    assertEquals("0  ", Page.said(page.call("app.browserOpen", json("{url:'https://example.org/x'}"))));
    assertEquals("https://example.org/x", app.getNextStartedActivity().getDataString());
    assertEquals("0 打开系统设置成功 ", Page.said(page.call("app.web_openSystemSetting", null)));
    assertEquals("android.settings.SETTINGS", app.getNextStartedActivity().getAction());

    // The clipboard starts empty, so reading it fails before anything is copied.
    assertEquals("-1 剪切板内容为空 ", Page.said(page.call("app.getNativeClipboardText", null)));
    // An empty text is refused, and nothing is copied.
    assertEquals("-1 复制的内容为空 ", Page.said(page.call("app.setNativeClipboardText", json("{text:''}"))));
    assertEquals("0 复制成功 ", Page.said(page.call("app.setNativeClipboardText", json("{text:'hello'}"))));
    // Reading back returns the text written by the previous call.
    assertEquals("0  {\"text\":\"hello\"}", Page.said(page.call("app.getNativeClipboardText", null)));
    // Besides replying with version 1000, web_getAppVersion places its text argument on the
    // clipboard, as the next assert checks.
    assertEquals("0  {\"version\":1000}", Page.said(page.call("app.web_getAppVersion", json("{text:'invite-42'}"))));
    assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

    View decor = page.activity.getWindow().getDecorView();
    // With the light style, the light-status-bar flag stays clear and the status bar color stays
    // 0.
    assertEquals("0  ", Page.said(page.call("app.web_setStatusBarStyle", json("{style:'light'}"))));
    assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    assertEquals(0, page.activity.getWindow().getStatusBarColor());
  }
}
