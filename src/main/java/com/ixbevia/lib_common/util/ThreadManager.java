/*
 * Runs work off the caller's thread in three ways. execute and executeTask hand work to a shared
 * fixed thread pool and post any callback back to the calling thread's Looper. postToThread queues
 * work on a HandlerThread chosen by a TYPE_ constant and started on first use, or on the main
 * thread. It supports optional before and after steps and a 30 second watchdog on a separate
 * monitor thread, and it keeps a map from the caller's runnable to what is queued so remove can
 * cancel it. postOnIdle runs work when the main queue goes idle, or after at most 10 seconds, and
 * throwables from pool and postToThread tasks are rethrown on the main thread wrapped in
 * RuntimeException.
 */
package com.ixbevia.lib_common.util;

import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程管理器
 */
public class ThreadManager {

    /**
     * Each thread is created on first use by its start method and set back to null by destroy; the
     * matching Handler below is built on its Looper.
     */
    static HandlerThread backgroundThread;
    static HandlerThread workThread;
    static HandlerThread normalThread;
    static HandlerThread sharedPrefsThread;

    static Handler backgroundHandler;
    static Handler workHandler;
    static Handler normalHandler;
    static Handler mMainThreadHandler;
    static Handler sharedPrefsHandler;

    static Handler monitorHandler;

    /**
     * Selectors for postToThread; any other value falls back to the main thread.
     */
    public final static int TYPE_BACKGROUND = 0;

    public final static int TYPE_WORK = 1;

    public final static int TYPE_MAIN = 2;

    public final static int TYPE_NORMAL = 3;

    public final static int TYPE_SHARED_PREFS = 4;

    static {
        if (monitorHandler == null) {
            // The monitor thread runs the postToThread watchdog timers. Its priority is
            // THREAD_PRIORITY_BACKGROUND plus THREAD_PRIORITY_MORE_FAVORABLE, 10 + (-1) = 9, one
            // step more favorable than background.
            HandlerThread handlerThread = new HandlerThread("MonitorThread",  Process.THREAD_PRIORITY_BACKGROUND
                    + Process.THREAD_PRIORITY_MORE_FAVORABLE);
            handlerThread.start();
            monitorHandler = new Handler(handlerThread.getLooper());
        }
    }

    static final long defaultTimeout = 10 * 1000L;

    /**
     * Evaluated once, when the class initializes: if CpuUtils.getCpuCount() returns 8, the pool
     * holds 8 * 3 + 2 = 26 threads.
     */
    static final int poolSize = CpuUtils.getCpuCount()*3+2;

    static ExecutorService executor = Executors.newFixedThreadPool(poolSize);

    /**
     * Maps each runnable passed to postToThread to the TaskEntry of its newest post. Every read
     * and write here is synchronized on the map itself.
     */
    static HashMap<Object, TaskEntry> runnableMap = new HashMap<>();

    private ThreadManager() {
    }

    /**
     * Runnable that carries an arbitrary tag object; the scheduling methods here treat it as a
     * plain Runnable.
     */
    public static abstract class TagRunnable implements Runnable{

        private Object tag;

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public Object getTag() {
            return tag;
        }
    }

    public static void execute(Runnable runnable) {
        executeWithPriority(runnable, null, Process.THREAD_PRIORITY_BACKGROUND);
    }

    public static void executeWithCallback(final Runnable runnable, final Runnable callback) {
        executeWithPriority(runnable, callback, Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * Submits runnable to the pool unless the pool has been shut down. A non-null callback needs a
     * calling thread with a Looper, because the callback is posted there, and only after runnable
     * returns normally.
     */
    public static void executeWithPriority(final Runnable runnable, final Runnable callback,
            final int priority) {
        try {
            if (!executor.isShutdown()) {
                // Captured on the calling thread; inside the pool task, Looper.myLooper() would
                // see the pool thread instead.
                final Handler callbackHandler = callback != null ? new Handler(Looper.myLooper()) : null;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing resets this afterwards, so each task sets its own priority on
                        // whichever pool thread picks it up.
                        Process.setThreadPriority(priority);
                        try {
                            runnable.run();
                            if (callbackHandler != null && callback != null) {
                                callbackHandler.post(callback);
                            }
                        } catch (final Throwable throwable) {
                            // A failing task skips the callback. The error is rethrown on the main
                            // thread, where it surfaces as an uncaught exception.
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    throw new RuntimeException(throwable);
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onResult(T t);
    }

    /**
     * Holds the input for compute: executeTask stores it with setValue before submitting, and the
     * pool thread reads it back with getValue. One instance holds one value, so resubmitting the
     * same instance before it runs replaces the input of the earlier submission.
     */
    public static abstract class ComputeTask<T, P> {
        private T value;

        public void setValue(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }

        public abstract P compute(T value);
    }

    public static <T, P> void executeTask(T value, ComputeTask<T, P> task, final ResultCallback<P> callback) {
        task.setValue(value);
        executeTaskWithPriority(task, callback, Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * Same flow as executeWithPriority, but the value returned by compute is passed to
     * callback.onResult on the calling thread's Looper, null included.
     */
    public static <T, P> void executeTaskWithPriority(final ComputeTask<T, P> task, final ResultCallback<P> callback,
            final int priority) {
        try {
            if (!executor.isShutdown()) {
                final Handler callbackHandler = callback != null ? new Handler(Looper.myLooper()) : null;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(priority);
                        try {
                            final P result = task.compute(task.getValue());
                            if (callbackHandler != null && callback != null) {
                                callbackHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(result);
                                    }
                                });
                            }
                        } catch (final Throwable throwable) {
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    throw new RuntimeException(throwable);
                                }
                            });
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 带执行前线程和执行后线程的线程切换
     * @param type 目标线程
     * @param before 前置执行任务
     * @param runnable 需要执行的任务
     * @param after 后置执行任务
     * @param isThreadSelf 为true时前置和后置任务在主线程执行，否则在调用线程执行
     * @param delayTime 延时执行时间
     */
    public static void postToThread(int type, final Runnable before, final Runnable runnable,
            final Runnable after, final boolean isThreadSelf, long delayTime) {

        // A null runnable posts nothing, so before and after do not run either.
        if (runnable == null) {
            return;
        }

        final Handler targetHandler;
        // Picks the handler for type and starts its HandlerThread on first use; an unknown type
        // goes to the main thread.
        switch (type) {
            case TYPE_BACKGROUND:
                if (backgroundThread == null) {
                    startBackgroundThread();
                }
                targetHandler = backgroundHandler;
                break;
            case TYPE_WORK:
                if (workThread == null) {
                    startWorkThread();
                }
                targetHandler = workHandler;
                break;
            case TYPE_MAIN:
                targetHandler = getMainHandler();
                break;
            case TYPE_NORMAL:
                if (normalThread == null) {
                    startNormalThread();
                }
                targetHandler = normalHandler;
                break;
            case TYPE_SHARED_PREFS:
                if (sharedPrefsThread == null) {
                    startSharedPrefsThread();
                }
                targetHandler = sharedPrefsHandler;
                break;
            default:
                targetHandler = getMainHandler();
                break;
        }

        if (targetHandler == null) {
            return;
        }

        final Looper targetLooper;
        // When isThreadSelf is false, before and after run on the caller's Looper, or on the main
        // Looper if the caller has none. When it is true, targetLooper stays null and both go to
        // the main thread.
        if (!isThreadSelf) {
            Looper currentLooper = Looper.myLooper();
            if (currentLooper == null) {
                targetLooper = getMainHandler().getLooper();
            } else {
                targetLooper = currentLooper;
            }
        } else {
            targetLooper = null;
        }

        // Stored before the post, so the entry exists when the task finishes; its runnable is set
        // below to what is queued.
        final TaskEntry taskEntry = new TaskEntry(null, type);
        // Runs on the target thread. It arms the 30 second watchdog, runs runnable, disarms the
        // watchdog, posts after and then drops its map entry.
        final Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                // 任务运行超过30s时在主线程抛出异常
                Runnable monitorTimeoutRunnable = null;
                if (monitorHandler != null) {
                    monitorTimeoutRunnable = new Runnable() {
                        @Override
                        public void run() {
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The check happens when the watchdog fires, so a task held at
                                    // a breakpoint with a debugger attached does not trip it.
                                    if (!Debug.isDebuggerConnected()) {
                                        throw new RuntimeException("这里使用了ThreadManager.post函数运行了一个超过30s的任务，请查看这个任务是否是非常耗时的任务，或者存在死循环，或者存在死锁，或者存在一直卡住线程的情况，如果存在上述情况请解决或者使用ThreadManager.execute函数放入线程池执行该任务。", new Throwable(runnable.toString()));
                                    }
                                }
                            });
                        }
                    };
                }

                if (monitorHandler != null) {
                    // If runnable returns within 30000 ms, the removeCallbacks below cancels this
                    // timer before it fires.
                    monitorHandler.postDelayed(monitorTimeoutRunnable, 30000L);
                }
                try {
                    runnable.run();
                } catch (final Throwable throwable){
                    // A failure does not skip after: the error is sent to the main thread and the
                    // steps below still run.
                    getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            throw new RuntimeException(throwable);
                        }
                    });
                }
                if (monitorHandler != null) {
                    monitorHandler.removeCallbacks(monitorTimeoutRunnable);
                }
                if (after != null) {
                    // after goes to the main thread or to the Looper captured when postToThread
                    // was called, never to the target thread.
                    if (isThreadSelf || targetLooper == ThreadManager.getMainHandler().getLooper()) {
                        getMainHandler().post(after);
                    } else {
                        new Handler(targetLooper).post(after);
                    }
                }
                try {
                    // Drops the entry once the task has run, so a later remove() finds nothing. A
                    // later post of the same runnable keeps its own entry.
                    synchronized (runnableMap) {
                        if (runnableMap.get(runnable) == taskEntry) {
                            runnableMap.remove(runnable);
                        }
                    }
                } catch (Throwable ignored) {

                }
            }
        };
        // The outer task goes to the target handler. With before, it hops to the before thread,
        // runs before there and then posts wrapper back to the target, so runnable always
        // starts after before has completed.
        Runnable delayedRunnable = new Runnable() {
            @Override
            public void run() {
                if (before != null) {
                    if (isThreadSelf || targetLooper == ThreadManager.getMainHandler().getLooper()) {
                        getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                before.run();
                                taskEntry.mRunnable = wrapper;
                                targetHandler.post(wrapper);
                            }
                        });
                    } else {
                        new Handler(targetLooper).post(new Runnable() {
                            @Override
                            public void run() {
                                before.run();
                                taskEntry.mRunnable = wrapper;
                                targetHandler.post(wrapper);
                            }
                        });
                    }
                } else {
                    // Without before, wrapper runs inline inside this task on the target thread,
                    // so the entry keeps pointing at delayedRunnable.
                    wrapper.run();
                }
            }
        };

        synchronized (runnableMap) {
            // The entry points at delayedRunnable until it runs; with before, at wrapper once
            // before has posted it to the target handler.
            taskEntry.mRunnable = delayedRunnable;
            // Keyed by the caller's runnable, so posting the same runnable again replaces the
            // earlier entry, and remove() then cancels only the newest post.
            runnableMap.put(runnable, taskEntry);
        }
        // A delayTime of 0 still queues the task rather than running it inline, even when called
        // on the target thread.
        targetHandler.postDelayed(delayedRunnable, delayTime);
    }

    public static void postToThread(int type, final Runnable beforeRun, final Runnable runnable,
            final Runnable afterRun,
            boolean isThreadSelf) {
        postToThread(type, beforeRun, runnable, afterRun, isThreadSelf, 0);
    }

    public static void postToThread(int type, final Runnable runnable,
            final Runnable afterRun) {
        postToThread(type, null, runnable, afterRun, false, 0);
    }

    public static void postToThread(int type, final Runnable beforeRun, final Runnable runnable,
            final Runnable afterRun) {
        postToThread(type, beforeRun, runnable, afterRun, false, 0);
    }

    public static void postToThread(int type, final Runnable runnable) {
        postToThread(type, null, runnable, null, false, 0);
    }

    public static void postToThreadDelayed(int type, final Runnable runnable, long delayMillis) {
        postToThread(type, null, runnable, null, false, delayMillis);
    }

    /**
     * Cancels the newest pending post of runnable. It removes whatever the entry points at from
     * the handler of the entry's type, then drops the entry. removeCallbacks only takes messages
     * still queued, so a task that has started runs to completion. A runnable that was never
     * posted, or that has already finished and dropped its entry, is ignored.
     */
    public static void remove(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        synchronized (runnableMap) {
            TaskEntry taskEntry = runnableMap.get(runnable);
            if (taskEntry == null) {
                return;
            }

            Runnable queuedRunnable = taskEntry.getRunnable();
            if (queuedRunnable != null) {
                switch (taskEntry.getType()) {
                    case TYPE_BACKGROUND:
                        if (backgroundHandler != null) {
                            backgroundHandler.removeCallbacks(queuedRunnable);
                        }
                        break;
                    case TYPE_WORK:
                        if (workHandler != null) {
                            workHandler.removeCallbacks(queuedRunnable);
                        }
                        break;
                    case TYPE_MAIN:
                        if (getMainHandler() != null) {
                            getMainHandler().removeCallbacks(queuedRunnable);
                        }
                        break;
                    case TYPE_NORMAL:
                        if (normalHandler != null) {
                            normalHandler.removeCallbacks(queuedRunnable);
                        }
                        break;
                    case TYPE_SHARED_PREFS:
                        if (sharedPrefsHandler != null) {
                            sharedPrefsHandler.removeCallbacks(queuedRunnable);
                        }
                        break;
                    default:
                        break;
                }

                try {
                    runnableMap.remove(runnable);
                } catch (Throwable ignored) {

                }
            }
        }
    }

    /**
     * Ties a post to its handler type and to the runnable currently queued for it. mRunnable is
     * volatile so that a change made by a before step on another thread is visible to remove().
     */
    private static class TaskEntry {
        private volatile Runnable mRunnable;
        private Integer type;

        public TaskEntry(Runnable mRunnable, Integer type) {
            this.mRunnable = mRunnable;
            this.type = type;
        }

        public Runnable getRunnable() {
            return mRunnable;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * 如果backgroundThread=null，那么就创建它
     */
    private static synchronized void startBackgroundThread() {
        // Checked again under the class lock because postToThread tests the field without it, so
        // two threads racing on first use create only one HandlerThread.
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("BackgroundHandler",
                    Process.THREAD_PRIORITY_BACKGROUND);
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }

    /**
     * 如果workThread=null，那么就创建它
     */
    private static synchronized void startWorkThread() {
        if (workThread == null) {
            workThread = new HandlerThread("WorkHandler", 5);
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
    }

    /**
     * 创建普通线程
     */
    private static synchronized void startNormalThread() {
        if (normalThread == null) {
            normalThread = new HandlerThread("sNormalHandler", Process.THREAD_PRIORITY_DEFAULT);
            normalThread.start();
            normalHandler = new Handler(normalThread.getLooper());
        }
    }

    /**
     * Created lazily under the class lock; destroy does not clear it.
     */
    public static synchronized Handler getMainHandler() {
        if (mMainThreadHandler == null) {
            mMainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return mMainThreadHandler;
    }

    /**
     * On the main thread, r runs synchronously before this returns. From any other thread it is
     * queued, and this returns at once.
     */
    public static void runOnUiThread(@NonNull Runnable r) {
        if (isMainThread()) {
            r.run();
        } else {
            getMainHandler().post(r);
        }
    }

    /**
     * 创建SharedPreferences线程
     */
    private static synchronized void startSharedPrefsThread() {
        if (sharedPrefsThread == null) {
            sharedPrefsThread = new HandlerThread("sSharedPreferencesHandler",
                    Process.THREAD_PRIORITY_DEFAULT);
            sharedPrefsThread.start();
            sharedPrefsHandler = new Handler(sharedPrefsThread.getLooper());
        }
    }

    /**
     * Raises the Java priority of the background, work and shared-prefs threads to
     * Thread.MAX_PRIORITY. The normal and monitor threads keep their priorities, and threads not
     * yet started are skipped.
     */
    public static void raiseThreadPriorities() {
        if (backgroundThread != null) {
            backgroundThread.setPriority(Thread.MAX_PRIORITY);
        }
        if (workThread != null) {
            workThread.setPriority(Thread.MAX_PRIORITY);
        }
        if (sharedPrefsThread != null) {
            sharedPrefsThread.setPriority(Thread.MAX_PRIORITY);
        }
    }

    /**
     * Quits the four HandlerThreads, which discards their queued messages, clears their fields and
     * shuts the pool down. The main handler and monitor thread survive, and a later postToThread
     * starts fresh threads because the thread fields are null again.
     */
    public static synchronized void destroy() {
        if (backgroundThread != null) {
            backgroundThread.quit();
            try {
                backgroundThread.interrupt();
            } catch (Throwable ignored) {

            }
            backgroundThread = null;
        }

        if (workThread != null) {
            workThread.quit();
            try {
                workThread.interrupt();
            } catch (Throwable ignored) {

            }
            workThread = null;
        }

        if (normalThread != null) {
            normalThread.quit();
            try {
                normalThread.interrupt();
            } catch (Throwable ignored) {

            }
            normalThread = null;
        }

        if (sharedPrefsThread != null) {
            sharedPrefsThread.quit();
            try {
                sharedPrefsThread.interrupt();
            } catch (Throwable ignored) {

            }
            sharedPrefsThread = null;
        }

        if (executor != null) {
            try {
                executor.shutdown();
            } catch (Throwable ignored) {

            }
            executor = null;
        }
    }

    /**
     * Starts the background thread on first use, so callers can build their own Handler on its
     * Looper.
     */
    public static Looper getBackgroundLooper() {
        startBackgroundThread();
        return backgroundThread.getLooper();
    }

    public static Looper getWorkLooper() {
        startWorkThread();
        return workThread.getLooper();
    }

    //  在主线程空闲的时候运行，最多等待10s
    public static void postOnIdle(Runnable r) {
        new IdleTask(r).post();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs its runnable once on the main thread. Whichever of queueIdle and timeoutRunnable fires
     * first cancels the other, and both run on the main thread, so they cannot overlap.
     */
    private static class IdleTask implements MessageQueue.IdleHandler {
        //  最大等待空闲时间10s
        private static final long IDLE_TIMEOUT = 10 * 1000;
        private Runnable mRunnable;
        /**
         * The main MessageQueue is read reflectively from the Looper's mQueue field; if
         * ReflectUtils yields null, post() throws an Error.
         */
        private static final MessageQueue mainQueue =
                (MessageQueue) ReflectUtils.getFieldValue(Looper.getMainLooper(), "mQueue");
        private static final Handler mHandler = new Handler(Looper.getMainLooper());

        public IdleTask(Runnable r) {
            mRunnable = r;
        }

        @Override
        public boolean queueIdle() {
            mHandler.removeCallbacks(timeoutRunnable);
            mRunnable.run();
            // Returning false removes this idle handler after a single call.
            return false;
        }

        private final Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (mainQueue != null) {
                    mainQueue.removeIdleHandler(IdleTask.this);
                }
                mRunnable.run();
            }
        };

        public void post() {
            if (mainQueue == null) {
                throw new Error("CustomIdelHandler main thread queue is null!");
            }
            mHandler.postDelayed(timeoutRunnable, IDLE_TIMEOUT);
            mainQueue.addIdleHandler(this);
        }
    }
}
