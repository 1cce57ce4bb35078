package com.ixbevia.lib_common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;

import com.ixbevia.lib_common.Loopers;
import com.ixbevia.lib_common.R;
import com.ixbevia.lib_common.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackAndThreadsTest {
  public static class Screen extends BaseActivity {
    @Override public int getLayoutId() { return R.layout.appbase_loading_page_empty; }
    @Override public void init(Bundle savedInstanceState) {}
    @Override protected void onRetry() {}
  }

  @Test public void screensAreTrackedFromCreateToDestroy() {
    ResourceUtils.init(RuntimeEnvironment.getApplication());
    ActivityStackManager stack = ActivityStackManager.getInstance();
    ActivityController<Screen> first = Robolectric.buildActivity(Screen.class).setup();
    Screen second = Robolectric.buildActivity(Screen.class).setup().get();
    assertSame(second, stack.getTopActivity());
    assertSame(first.get(), stack.getPreviousActivity());
    stack.finishTopActivity();
    assertTrue(second.isFinishing());
    assertEquals(1, stack.getActivityCount());
    first.destroy();
    assertEquals(0, stack.getActivityCount());
  }

  @Test public void computeRunsInBackgroundAndAnswersOnTheCallersLooper() throws Exception {
    List<String> seen = new ArrayList<>();
    ThreadManager.executeTask(21, new ThreadManager.ComputeTask<Integer, Integer>() {
      @Override public Integer compute(Integer value) {
        seen.add(ThreadManager.isMainThread() ? "main" : "worker");
        return value * 2;
      }
    }, new ThreadManager.ResultCallback<Integer>() {
      @Override public void onResult(Integer result) {
        seen.add((Looper.myLooper() == Looper.getMainLooper() ? "main:" : "other:") + result);
      }
    });
    Loopers.idleUntil(() -> seen.size() == 2);
    assertEquals("[worker, main:42]", seen.toString());
  }
}
