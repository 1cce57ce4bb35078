/*
 * Checks which thread ThreadManager and RxJavaThreadManager run each step on. Every runnable logs
 * its name tagged @main or @worker, depending on whether the current looper is the main one. Tests
 * wait through Loopers.idleUntil, or move the main looper's clock forward, until the expected
 * number of entries is present.
 */
package com.ixbevia.appbase.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixbevia.lib_common.Loopers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadsTest {
  /**
   * A CopyOnWriteArrayList, because worker threads append while the test thread reads the size.
   */
  private final List<String> log = new CopyOnWriteArrayList<>();

  private Runnable mark(String name) {
    // Threads with no looper give myLooper() null, which counts as @worker.
    return () -> log.add(name + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@worker"));
  }

  @Test public void threadManagerRunsWorkAwayAndTheAfterStepOnTheCaller() throws Exception {
    // The work step is expected on a worker, and the after step back on main, where the test
    // itself runs.
    ThreadManager.postToThread(ThreadManager.TYPE_WORK, mark("work"), mark("after"));
    Loopers.idleUntil(() -> log.size() == 2);
    assertEquals("[work@worker, after@main]", log.toString());
  }

  @Test public void cancelStopsADelayedPostWithABeforeStep() {
    Runnable task = mark("task");
    // The post is delayed by 50 ms and has a before step. Cancelling by the task reference must
    // stop both, so after 100 ms of looper time the log stays empty.
    ThreadManager.postToThread(ThreadManager.TYPE_UI, mark("before"), task, null, false, 50);
    ThreadManager.cancel(task);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals("[]", log.toString());
  }

  @Test public void rxPostRunsEachStepOnTheChosenThread() throws Exception {
    RxJavaThreadManager rx = RxJavaThreadManager.Companion.getInstance();
    // Each runnable is paired with the thread it should run on. The expected log is pre on main,
    // task on a worker and callback on main, in that order.
    rx.post(RxJavaThreadManager.Companion.getTHREAD_UI(), mark("pre"), RxJavaThreadManager.Companion.getTHREAD_WORK(), mark("task"),
        RxJavaThreadManager.Companion.getTHREAD_UI(), mark("callback"), 0L, TimeUnit.MILLISECONDS, "post");
    Loopers.idleUntil(() -> log.size() == 3);
    assertEquals("[pre@main, task@worker, callback@main]", log.toString());
  }

  @Test public void rxIntervalTicksUpToTheLastAndThenCompletes() throws Exception {
    // With these numeric arguments, three ticks are expected and then the completion step, all on
    // main.
    RxJavaThreadManager.Companion.getInstance().interval(mark("complete"), mark("tick"), 0L, 5L, 2L, TimeUnit.MILLISECONDS, "interval");
    Loopers.idleUntil(() -> log.contains("complete@main"));
    assertEquals("[tick@main, tick@main, tick@main, complete@main]", log.toString());
  }
}
