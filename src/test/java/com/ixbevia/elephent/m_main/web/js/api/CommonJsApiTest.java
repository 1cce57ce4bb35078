/*
 * Tests for the common bridge namespace. They cover native HTTP requests against a MockWebServer,
 * an alert whose confirm button calls back into the page, navigation gated by a location
 * permission, and the QR scanner. Replies that arrive after work on another thread are read with
 * send plus await. Replies produced on the main thread use call or answer. Permission prompts go
 * through the permission library's BridgeActivity, which the tests build from the started intent
 * so they can deliver results by hand.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.ixbevia.elephent.m_main.web.js.Page.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixbevia.appbase.R;
import com.ixbevia.appbase.widget.dialog.MenuDialog;
import com.ixbevia.elephent.m_main.web.js.Page;
import com.ixbevia.lib_scan.ScanActivity;
import com.ixbevia.lib_scan.ScanInfo;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Page.Scripts.class)
public class CommonJsApiTest {
  /**
   * Each test opens its page at this URL.
   */
  private static final String URL = "https://m.example.test/a";

  /**
   * MockWebServer serves the enqueued responses in order, so the first answers the GET and the
   * second answers the POST.
   */
  @Test public void pageRequestsThroughTheApp() throws Exception {
    MockWebServer server = new MockWebServer();
    // The base URL ends with a slash, so appending "price" gives the path /price.
    String local = server.url("").toString();
    server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"price\":\"7.1\"}}"));
    server.enqueue(new MockResponse().setBody("{\"code\":5,\"msg\":\"sold out\",\"data\":null}"));
    Page page = new Page(URL);
    // Server code 200 becomes bridge code "0" with an empty msg, and the reply data holds the
    // server's data under a "data" key.
    assertEquals("0  {\"data\":{\"price\":\"7.1\"}}", Page.said(page.await(page.send("common.web_nativeRequest",
        json("{type:'get',url:'" + local + "price',requestParam:{id:'92'}}")))));
    // For a GET, requestParam is appended as the query string.
    assertEquals("/price?id=92", server.takeRequest().getPath());
    // Any server code other than 200, here 5, becomes "-1" with the server's msg, and the data is
    // an empty object.
    assertEquals("-1 sold out {}", Page.said(page.await(page.send("common.web_nativeRequest",
        json("{type:'post',url:'" + local + "order',requestParam:{sku:'A1'}}")))));
    RecordedRequest post = server.takeRequest();
    // For a POST, requestParam is sent as a form-encoded body.
    assertEquals("POST /order sku=A1", post.getMethod() + " " + post.getPath() + " " + post.getBody().readUtf8());
    // A non-HTTP image URL is rejected before any request, so the reply is ready after the main
    // looper alone and call is enough.
    assertEquals("-1 图片URL有误 ", Page.said(page.call("common.web_nativeRequest", json("{type:'image',url:'ftp://x/y.png'}"))));
    // A 404 for the image makes the conversion fail.
    server.enqueue(new MockResponse().setResponseCode(404));
    assertEquals("-1 转换异常 ", Page.said(page.await(page.send("common.web_nativeRequest", json("{type:'image',url:'" + local + "gone.png'}")))));
    server.shutdown();
  }

  @Test public void alertButtonCallsThePageWhichAnswers() throws Exception {
    Page page = new Page(URL);
    // showAlert replies nothing; the result arrives only through the dialog's buttons.
    assertNull(page.call("common.web_showAlert", json("{title:'Leave?',message:'Unsaved',cancleText:'Stay',confirmText:'Leave',confirmFunc:'onLeave'}")));
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
    // The confirm click runs the page function named in confirmFunc, recorded as a
    // _handleMessageFromNative script with a callbackId.
    JSONObject called = page.nativeCalls().get(page.nativeCalls().size() - 1);
    assertEquals("onLeave", called.getString("method"));
    // The page then hands back its return value for that callbackId, and DWebView must log no
    // error while matching it.
    page.returns(called.getInt("callbackId"), "done");
    assertTrue(ShadowLog.getLogsForTag("DWebView").stream().noneMatch(l -> l.type == Log.ERROR));
    assertTrue(!ShadowDialog.getLatestDialog().isShowing());
  }

  @Test public void navigationAsksForLocationAndHearsBackFromSettings() throws Exception {
    // This map app is installed, and with it the menu checked at the end of the first half has
    // exactly one item.
    Page.installApp("com.autonavi.minimap", "9.0");
    Page page = new Page(URL);
    ShadowApplication app = shadowOf(page.activity.getApplication());
    // Without navigation data the request is refused at once.
    assertEquals("-1 导航信息为空 ", Page.said(page.call("common.web_startNavigate", null)));
    String cb = page.send("common.web_startNavigate", json("{startPlace:'Home',startLat:'30.2',startLng:'120.1',endPlace:'Station',endLat:'30.3',endLng:'120.2'}"));
    // The permission request starts BridgeActivity; building it from that intent lets the test
    // deliver the denial with request code 1.
    BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, app.getNextStartedActivity()).setup().get();
    bridge.onRequestPermissionsResult(1, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
    // Denied for good (no rationale to show): the app's settings page opens; the user allows location there and comes back.
    ShadowActivity.IntentForResult settings = shadowOf(page.activity).getNextStartedActivityForResult();
    // The app's settings page is started for result with request code 10001.
    assertEquals(10001, settings.requestCode);
    app.grantPermissions(ACCESS_FINE_LOCATION);
    // The screen comes back with RESULT_CANCELED, as settings does, and once the permission is
    // granted the pending callback still gets state 1.
    shadowOf(page.activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
    assertEquals("0  {\"state\":1}", Page.said(page.answer(cb)));
    assertEquals(1, ((MenuDialog) ShadowDialog.getLatestDialog()).getItems().size());

    // Denied once, so it may be asked again: the page hears the refusal.
    app.denyPermissions(ACCESS_FINE_LOCATION);
    // With the rationale flag set, the denial is not permanent, so no settings page opens and the
    // refusal goes straight to the page.
    shadowOf(page.activity.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
    cb = page.send("common.web_startNavigate", json("{startPlace:'Home',startLat:'30.2',startLng:'120.1',endPlace:'Station',endLat:'30.3',endLng:'120.2'}"));
    bridge = Robolectric.buildActivity(BridgeActivity.class, app.getNextStartedActivity()).setup().get();
    bridge.onRequestPermissionsResult(1, new String[]{ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
    assertEquals("-1 用户没授权 ", Page.said(page.answer(cb)));
  }

  /**
   * The camera is granted up front, so no permission screen needs driving before the scanner
   * starts.
   */
  @Test public void scanHandsTheScannerItsInfoAndAnswersTheCode() throws Exception {
    Page page = new Page(URL);
    shadowOf(page.activity.getApplication()).grantPermissions("android.permission.CAMERA");
    // With no argument, scan gives no reply.
    assertNull(page.call("common.scan", null));
    String cb = page.send("common.scan", json("{jumpUrl:'https://m.example.test/help',imageData:'https://m.example.test/course.png'}"));
    // The scanner is only created, not resumed, which is enough to read its intent and push a
    // decoded result.
    ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, shadowOf(page.activity).getNextStartedActivity()).create().get();
    // The page's imageData and jumpUrl reach the scanner as a ScanInfo in the "data" extra.
    ScanInfo info = (ScanInfo) scanner.getIntent().getSerializableExtra("data");
    assertEquals("https://m.example.test/course.png https://m.example.test/help", info.getImgUrl() + " " + info.getJumpUrl());
    scanner.onScanQRCodeSuccess("STATION-42");
    JSONObject scanned = page.answer(cb);
    // The decoded text comes back inside data, with state 1000 beside it.
    assertEquals("0 扫码成功 1000 STATION-42", scanned.getString("code") + " " + scanned.getString("msg") + " " + scanned.getJSONObject("data").getInt("state")
        + " " + scanned.getJSONObject("data").getString("data"));
  }
}
