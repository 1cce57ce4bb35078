package com.ixbevia.elephent.m_main.web.js;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.ixbevia.appbase.utils.ActivityRegistry;
import com.ixbevia.elephent.m_main.web.BrowserActivity;
import com.ixbevia.lib_common.Loopers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;
import wendu.dsbridge.DWebView;

/**
 * Plays the page half of the bridge in a started BrowserActivity: calls reach DWebView's page entry
 * (window._dsbridge.call) as dsBridge.call("ns.method", arg, cb) makes them, and the scripts the app runs in the
 * page are read back as answers and native calls. Tests using it add {@code @Config(shadows = Page.Scripts.class)}.
 */
public final class Page {
  /** Records each script the app runs in a page. */
  @Implements(WebView.class)
  public static class Scripts extends ShadowWebView {
    static final List<String> RUN = new ArrayList<>();

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
      RUN.add(script);
    }
  }

  public final ActivityController<BrowserActivity> controller;
  public final BrowserActivity activity;
  private final DWebView.PageBridge bridge;
  private static int calls;
  private static Page last;

  /** Opens the page on top of fresh screens of the given classes. */
  @SafeVarargs
  public Page(String url, Class<? extends Activity>... below) throws Exception {
    if (last != null) last.close();
    last = this;
    ActivityRegistry.getInstance().finishAllActivities();
    Scripts.RUN.clear();
    for (Class<? extends Activity> screen : below) Robolectric.buildActivity(screen).setup();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra(BrowserActivity.URL, url);
    controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
    activity = controller.get();
    bridge = (DWebView.PageBridge) shadowOf(activity.webView).getJavascriptInterface("_dsbridge");
    raw("_dsb.dsinit", null);
  }

  /** Closes the page as the system does. */
  public void close() {
    if (last == this) last = null;
    controller.pause().stop().destroy();
  }

  /** What the page script sends for dsBridge.call(method, arg, cb): returns the callback's name. */
  public String send(String method, Object arg) throws Exception {
    String cb = "dscb" + ++calls;
    raw(method, new JSONObject().put("_dscbstub", cb).put("data", arg == null ? JSONObject.NULL : arg));
    return cb;
  }

  private String raw(String method, JSONObject arg) {
    return bridge.call(method, arg == null ? null : arg.toString());
  }

  /** A reply as "code msg data". */
  public static String said(JSONObject r) throws Exception {
    return r.getString("code") + " " + r.optString("msg") + " " + r.optString("data");
  }

  /** The reply {code, msg, data} the page's callback got, after the main looper ran; null when none came. */
  public JSONObject answer(String cb) throws Exception {
    ShadowLooper.idleMainLooper();
    String head = "window." + cb + "&&window." + cb + "(";
    for (String s : Scripts.RUN) {
      if (s.startsWith(head)) {
        return new JSONObject(new JSONObject(s.substring(head.length(), s.indexOf(".data);delete"))).getString("data"));
      }
    }
    return null;
  }

  /** Waits (up to 10 s) for work on other threads to answer the callback. */
  public JSONObject await(String cb) throws Exception {
    Loopers.idleUntil(() -> Scripts.RUN.stream().anyMatch(s -> s.startsWith("window." + cb + "&&")));
    return answer(cb);
  }

  public JSONObject call(String method, Object arg) throws Exception {
    return answer(send(method, arg));
  }

  /** The page handlers the app called: {callbackId, method, data}. */
  public List<JSONObject> nativeCalls() throws Exception {
    List<JSONObject> found = new ArrayList<>();
    String head = "window._handleMessageFromNative(";
    for (String s : Scripts.RUN) {
      if (s.startsWith(head)) found.add(new JSONObject(s.substring(head.length(), s.length() - 1)));
    }
    return found;
  }

  /** The page handler's return value for a native call, as the page script hands it back. */
  public void returns(int callbackId, Object value) throws Exception {
    raw("_dsb.returnValue", new JSONObject().put("data",
        new JSONObject().put("id", callbackId).put("data", value).put("complete", true)));
  }

  /** Installs another app with a launcher screen, as a device would have it. */
  public static void installApp(String pkg, String versionName) throws Exception {
    ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    PackageInfo info = new PackageInfo();
    info.packageName = pkg;
    info.versionName = versionName;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = pkg;
    pm.installPackage(info);
    ComponentName main = new ComponentName(pkg, pkg + ".Main");
    pm.addActivityIfNotPresent(main);
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    pm.addIntentFilterForActivity(main, launcher);
  }

  public static JSONObject json(String text) throws Exception {
    return new JSONObject(text);
  }
}
