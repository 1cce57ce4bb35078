/*
 * Pulls a PullRefreshLayout down and then up with synthetic touch gestures, and checks the header
 * and footer states and callbacks in the order they occur. Header and Footer log each state as h
 * or f plus its number, and the listeners log refresh and load. After each pull the test stops the
 * refresh or load and advances the main looper 500 ms so the layout can settle back.
 */
package com.ixbevia.appbase.widget.pullrefreshview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ixbevia.appbase.widget.pullrefreshview.extras.PullableTextView;
import com.ixbevia.appbase.widget.pullrefreshview.layout.BaseFooterView;
import com.ixbevia.appbase.widget.pullrefreshview.layout.BaseHeaderView;
import com.ixbevia.appbase.widget.pullrefreshview.layout.PullRefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshTest {
  private final List<String> events = new ArrayList<>();

  class Header extends BaseHeaderView {
    Header(Context c) { super(c); }
    @Override protected void onStateChanged(int state) { events.add("h" + state); }
    @Override public float getSpanHeight() { return 100; }
  }

  class Footer extends BaseFooterView {
    Footer(Context c) { super(c); }
    @Override protected void onStateChanged(int state) { events.add("f" + state); }
    @Override public float getSpanHeight() { return 100; }
  }

  /**
   * One gesture: the first point is DOWN, the last is UP and the rest are MOVE, all at x 50, with
   * event times 1 ms apart from a shared down time.
   */
  private void drag(PullRefreshLayout layout, float... ys) {
    long t = SystemClock.uptimeMillis();
    for (int i = 0; i < ys.length; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, 50, ys[i], 0));
    }
  }

  @Test public void pullingDownRefreshesAndPullingUpLoads() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    PullRefreshLayout layout = new PullRefreshLayout(activity);
    Header header = new Header(activity);
    Footer footer = new Footer(activity);
    header.setOnRefreshListener(v -> events.add("refresh"));
    footer.setOnLoadListener(v -> events.add("load"));
    // Children go in as header, content, footer; each edge view is 100 high and the
    // PullableTextView fills the rest.
    layout.addView(header, new ViewGroup.LayoutParams(-1, 100));
    PullableTextView text = new PullableTextView(activity);
    layout.addView(text, new ViewGroup.LayoutParams(-1, -1));
    layout.addView(footer, new ViewGroup.LayoutParams(-1, 100));
    activity.setContentView(layout);
    // Idling lets the layout pass run before any touch arrives.
    Shadows.shadowOf(Looper.getMainLooper()).idle();

    // Down at 100, moves to 300 and 400, up at 400: a 300 px downward pull.
    drag(layout, 100, 300, 400, 400);
    header.stopRefresh();
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    // Down at 500, up at 200: a 300 px upward pull, handled by the footer.
    drag(layout, 500, 300, 200, 200);
    footer.stopLoading();
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    // Per this sequence, each pull passes through state 2 and then its callback; stopping gives 3
    // and 4, and settling gives 0.
    assertEquals("[h2, refresh, h3, h4, h0, f2, load, f3, f4, f0]", events.toString());
    // The move offset is expected to be back at zero once both returns have finished.
    assertEquals(0f, layout.getMoveP(), 0f);
    assertEquals(0, text.getScrollY()); // its text is shorter than the view, so it has nothing to scroll
  }
}
