/*
 * Boots the app's Application and its launcher activity under Robolectric with native graphics. It
 * prints visible texts and web page URLs from the window tree and saves the rendered window as a
 * PNG. An AppServer is started once for the class on a local port, and TestApp.backEnd points at
 * it so the app's requests land there. With the agree system property set, it also accepts the
 * privacy dialog and expects the home page to load. It finishes by waiting until the server has
 * received an equipment report.
 */
package com.ixbevia.elephent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixbevia.appbase.bean.AppConstants;
import com.ixbevia.elephent.m_main.H5HomeActivity;
import com.ixbevia.lib_common.Loopers;
import com.ixbevia.server.AppServer;

import java.io.FileOutputStream;

import okhttp3.HttpUrl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README): boots the manifest's Application and launcher, prints the texts on screen and writes the
 * window to target/app-start.png. With -Dagree=true it agrees to the privacy dialog first. The app's requests go
 * to the server stand-in (stubs/com/ixbevia/server), started here on 127.0.0.1 before the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
  /**
   * Static because the class-level hooks start it once before the test and stop it once after.
   */
  private static final AppServer server = new AppServer();

  @BeforeClass public static void startTheServerStandIn() throws Exception {
    server.start();
    // Must be set before the app starts, so that its first requests already go to this server.
    TestApp.backEnd = HttpUrl.get("http://127.0.0.1:" + server.port() + "/");
  }

  @AfterClass public static void stopTheServerStandIn() {
    server.stop();
  }

  @Test public void start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // The launcher class is read from the manifest's launch intent, and that same intent is passed
    // in when the activity is built.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // On a first run nothing has been agreed yet, so the dialog must be showing and the web view
    // must have loaded nothing.
    assertTrue("the privacy dialog shows on a first run", dialog != null && dialog.isShowing());
    WebView page = ((H5HomeActivity) home).webView;
    assertNull(shadowOf(page).getLastLoadedUrl());
    // Boolean.getBoolean reads the system property and is true only if its value equals true,
    // ignoring case.
    if (Boolean.getBoolean("agree")) {
      dialog.findViewById(com.ixbevia.elephent.m_main.R.id.tv_privacy_ok).performClick();
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(AppConstants.ApiUrls.oilUrl, shadowOf(page).getLastLoadedUrl());
    }
    View screen = home.getWindow().getDecorView();
    System.out.println("== " + app.getClass().getSuperclass().getName() + " started " + launcher.getName());
    print(screen);
    // The bitmap takes the decor view's laid-out size, and draw paints the activity window into
    // it.
    Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(png);
    screen.draw(canvas);
    // A dialog has its own window outside the activity's decor view, so it is painted separately:
    // a translucent black wash, then the dialog centred by half the size difference on each axis,
    // e.g. a 480-wide screen and a 400-wide dialog shift it by 40.
    if (dialog.isShowing()) {
      View window = dialog.getWindow().getDecorView();
      System.out.println("== dialog");
      print(window);
      canvas.drawColor(0x99000000);
      canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
      window.draw(canvas);
    }
    try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
      // FileOutputStream does not create directories, so target must already exist; PNG ignores
      // the quality argument.
      png.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("== window written to target/app-start.png");
    // Keeps idling until the server holds at least one equipment report.
    Loopers.idleUntil(() -> !server.equipReports().isEmpty());
    System.out.println("== server stand-in on 127.0.0.1:" + server.port() + " holds the equipment report " + server.equipReports());
  }

  /**
   * Depth-first walk that skips any view that is not VISIBLE, along with its whole subtree, and
   * prints non-empty TextView texts and each WebView's last loaded URL.
   */
  private static void print(View view) {
    if (view.getVisibility() != View.VISIBLE) return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println(((TextView) view).getText());
    if (view instanceof WebView) System.out.println("[web page: " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
  }
}
