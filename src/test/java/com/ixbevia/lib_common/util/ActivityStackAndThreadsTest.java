/*
 * Covers ActivityStackManager, BaseActivity's event-bus opt-out and loading page, and
 * ThreadManager scheduling. Activities built by Robolectric join the stack on create and leave it
 * on destroy. The thread tests run the main looper by hand, so queued work runs only when the test
 * idles it.
 */
package com.ixbevia.lib_common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.ixbevia.lib_common.Loopers;
import com.ixbevia.lib_common.R;
import com.ixbevia.lib_common.ui.BaseActivity;
import com.ixbevia.lib_common.ui.mvp.v.LoadingPage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackAndThreadsTest {
  /**
   * A minimal BaseActivity with an empty layout and no-op hooks, used wherever a real screen is
   * needed.
   */
  public static class Screen extends BaseActivity {
    @Override public int getLayoutId() { return R.layout.appbase_loading_page_empty; }
    @Override public void init(Bundle savedInstanceState) {}
    @Override protected void onRetry() {}
  }

  /**
   * Identical to Screen except that it declines event-bus registration.
   */
  public static class QuietScreen extends Screen {
    @Override public boolean shouldRegisterEventBus() { return false; }
  }

  @Test public void screensAreTrackedFromCreateToDestroy() {
    // ResourceUtils is initialised before BaseActivity subclasses are built.
    ResourceUtils.init(RuntimeEnvironment.getApplication());
    ActivityStackManager stack = ActivityStackManager.getInstance();
    ActivityController<Screen> first = Robolectric.buildActivity(Screen.class).setup();
    Screen second = Robolectric.buildActivity(Screen.class).setup().get();
    // The activity built last is on top, and the first one is just below it.
    assertSame(second, stack.getTopActivity());
    assertSame(first.get(), stack.getPreviousActivity());
    // Finishing the top activity marks it finishing, and the count drops to 1 before any destroy
    // happens.
    stack.finishTopActivity();
    assertTrue(second.isFinishing());
    assertEquals(1, stack.getActivityCount());
    // Destroying the remaining activity takes it off the stack.
    first.destroy();
    assertEquals(0, stack.getActivityCount());
  }

  @Test public void theAppIsForegroundWhenItsActivityIsOnTop() {
    Context context = RuntimeEnvironment.getApplication();
    ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
    // The top component is named inside the app's own package, which is what isAppForeground
    // compares against.
    top.topActivity = new ComponentName(context, "com.ixbevia.elephent.m_main.H5HomeActivity");
    shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    assertTrue(ActivityStackManager.getInstance().isAppForeground(context, context.getPackageName()));
  }

  @Test public void aScreenThatOptsOutStaysOffTheEventBus() {
    ResourceUtils.init(RuntimeEnvironment.getApplication());
    ActivityController<QuietScreen> quiet = Robolectric.buildActivity(QuietScreen.class).setup();
    assertFalse(EventBus.getDefault().isRegistered(quiet.get()));
    quiet.destroy();
  }

  @Test public void hideLoadingWinsOverARefreshStillQueued() throws Exception {
    ResourceUtils.init(RuntimeEnvironment.getApplication());
    ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
    Screen screen = controller.get();
    // showLoading runs on a background thread, so its refresh is queued on the main looper.
    // hideLoading, called later on the main thread, must still leave the page GONE once the queued
    // refresh runs.
    Thread worker = new Thread(() -> screen.showLoading(LoadingPage.State.LOADING));
    worker.start();
    worker.join();
    screen.hideLoading();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.GONE, screen.loadingPage.getVisibility());
    controller.destroy();
  }

  @Test public void removeCancelsTheQueuedStepOfTheLatestPost() {
    List<String> runs = new ArrayList<>();
    Runnable task = () -> runs.add("task");
    // Trace: remove(task) cancels this whole post, including the "before" step. The immediate post
    // then runs once when the looper idles. The second remove(task) cancels the delayed post, so
    // idling 100 ms adds nothing, and the result is only [task].
    ThreadManager.postToThread(ThreadManager.TYPE_MAIN, () -> runs.add("before"), task, null, false, 50);
    ThreadManager.remove(task);
    ThreadManager.postToThread(ThreadManager.TYPE_MAIN, task);
    ThreadManager.postToThreadDelayed(ThreadManager.TYPE_MAIN, task, 50);
    shadowOf(Looper.getMainLooper()).idle();
    ThreadManager.remove(task);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals("[task]", runs.toString());
  }

  @Test public void computeRunsInBackgroundAndAnswersOnTheCallersLooper() throws Exception {
    List<String> seen = new ArrayList<>();
    // compute runs on a worker thread and returns 21 × 2 = 42. The result is delivered on the main
    // looper because the task was started from the main thread.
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
    // Waits until both the worker entry and the result entry are recorded.
    Loopers.idleUntil(() -> seen.size() == 2);
    assertEquals("[worker, main:42]", seen.toString());
  }
}
