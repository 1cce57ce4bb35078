/*
 * Three separate checks. AppUtils must start nothing for an installed package that has no launch
 * intent. StateLayoutManager must hide its loading view when wrapping content. A delayed
 * long-press listener from ViewUtils must not fire when the touch is cancelled before its delay
 * runs out.
 */
package com.ixbevia.appbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewAndAppUtilsTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  @Test public void launchingAPackageWithoutALauncherOrLaunchIntentStartsNothing() {
    // The package is installed through the shadow with no activities or intent filters, so it
    // exists but nothing in it can be launched.
    PackageInfo service = new PackageInfo();
    service.packageName = "com.example.service";
    service.applicationInfo = new ApplicationInfo();
    service.applicationInfo.packageName = service.packageName;
    shadowOf(activity.getPackageManager()).installPackage(service);
    AppUtils.launchAppLauncherActivity(activity, "com.example.service");
    // Adding a data uri does not change the result: no activity is started.
    AppUtils.launchAppWithData(activity, "com.example.service", Uri.parse("https://example.com/a"));
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test public void showContentHidesTheLoadingView() {
    View loading = new View(activity);
    StateLayoutManager manager = new StateLayoutManager.StateLayoutBuilder(activity).setLoadingView(loading).build();
    // Wrapping with this flag is expected to leave the loading view GONE.
    manager.wrapView(new View(activity), true);
    assertEquals(View.GONE, loading.getVisibility());
  }

  @Test public void aCancelledLongPressNeverFiresTheDelayedListener() {
    FrameLayout view = new FrameLayout(activity);
    activity.setContentView(view);
    List<View> fired = new ArrayList<>();
    // The listener's delay is the platform long-press timeout plus 1000 ms.
    ViewUtils.setOnLongClickListenerWithDelay(view, ViewConfiguration.getLongPressTimeout() + 1000L, v -> fired.add(v));
    long down = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
    // The clock now passes the platform timeout by 300 ms, but stays short of the listener's own
    // delay.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 300L));
    // The cancel arrives before the delayed listener is due. Two more seconds of looper time then
    // cover the whole delay, yet nothing may fire and the view must not stay pressed.
    view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 5, 5, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    assertEquals(0, fired.size());
    assertFalse(view.isPressed());
  }
}
