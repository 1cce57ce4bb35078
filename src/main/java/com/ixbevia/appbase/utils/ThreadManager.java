/*
 * Runs work off the calling thread in three ways. execute and executeTask submit to a fixed thread
 * pool and can post a callback back to the caller's Looper. postToThread routes a runnable by type
 * code to one of four lazily started HandlerThreads or to the main thread, with optional before
 * and after steps, a 30 s watchdog on a separate monitor thread, and a taskMap entry that lets
 * cancel remove it while it is still queued. executeOnMainIdle runs a task once when the main
 * queue goes idle, or after 10 s. In the pool and postToThread paths, a Throwable from the task is
 * rethrown as a RuntimeException on the main thread.
 */
package com.ixbevia.appbase.utils;

import android.os.Debug;
import com.ixbevia.lib_common.util.ReflectUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {


    private ThreadManager() {

    }

    /**
     * Handler on the MonitorThread that the static block below starts. postToThread uses it to
     * schedule and cancel its 30 s timeout check, so the check never waits behind the task it is
     * watching.
     */
    static Handler monitorHandler;

    static {
        if (monitorHandler == null) {
            HandlerThread monitorThread = new HandlerThread("MonitorThread", 9);
            monitorThread.start();
            monitorHandler = new Handler(monitorThread.getLooper());
        }
    }

    public static void execute(final Runnable runnable) {
        // Runs on the pool at background priority, with no completion callback.
        execute(runnable, null, Process.THREAD_PRIORITY_BACKGROUND);
    }

    public static void execute(final Runnable runnable, final Runnable callback) {
        execute(runnable, callback, Process.THREAD_PRIORITY_BACKGROUND);
    }

    /**
     * The callback Handler is bound to the caller's Looper, so a caller that passes a callback
     * must be on a Looper thread. Otherwise the Handler constructor throws, the outer catch prints
     * the exception and nothing is submitted.
     */
    public static void execute(final Runnable runnable, final Runnable callback, final int priority) {
        try {
            if (!executor.isShutdown()) {
                final Handler callbackHandler = callback == null ? null : new Handler(Looper.myLooper());
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Pool threads are reused, so each task sets its own priority instead of
                        // keeping the previous task's.
                        Process.setThreadPriority(priority);
                        try {
                            runnable.run();
                            // The callback is posted only when runnable returns normally. It is
                            // skipped when runnable throws.
                            if (callbackHandler == null || callback == null) {
                                return;
                            }
                            callbackHandler.post(callback);
                        } catch (final Throwable t) {
                            ThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    throw new RuntimeException(t);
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

    static final long DEFAULT_TIMEOUT = 10000;

    /**
     * 非严格模式的task,更多时候用户关注的是执行结果之类的信息，而非时机
     */
    public static <T, P> void executeTask(final T param, final Task<T, P> task, final Callback<P> callback) {
        task.setParam(param);
        executeTask(task, callback, Process.THREAD_PRIORITY_BACKGROUND);
    }

    public static <T, P> void executeTask(final Task<T, P> task, final Callback<P> callback, final int priority) {
        try {
            if (!executor.isShutdown()) {
                // As in execute, the result is delivered on the caller's Looper, which must exist
                // when callback is non-null.
                final Handler callbackHandler = callback == null ? null : new Handler(Looper.myLooper());
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(priority);
                        try {
                            // The result is held in a final local so the posted runnable hands
                            // exactly this value to onResult, including null.
                            final P p = task.doInBackground(task.getParam());
                            if (callbackHandler != null && callback != null) {
                                callbackHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(p);
                                    }
                                });
                            }
                        } catch (final Throwable t) {
                            ThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    throw new RuntimeException(t);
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
     * Three threads per CPU plus two, so a count of 4 gives 14 threads. Static initialisers run in
     * textual order, so the monitor thread starts before the pool is built.
     */
    static final int POOL_SIZE = AppUtils2.getCpuCount() * 3 + 2;

    static ExecutorService executor = Executors.newFixedThreadPool(POOL_SIZE);

    /**
     * Type codes used by postToThread and cancel. Each code picks a handler thread, TYPE_UI picks
     * the main thread, and any unlisted value also falls back to the main thread.
     */
    public static final int TYPE_WORK = 1;
    public static final int TYPE_UI = 2;
    public static final int TYPE_BACKGROUND = 0;
    public static final int TYPE_NORMAL = 3;
    public static final int TYPE_SHARED_PREFERENCES = 4;

    /**
     * The delay applies to delayRun on the target handler, and the order is before, then runnable
     * on the target thread, then after. With sameThread true, before and after run on the main
     * thread. Otherwise they run on the caller's Looper, or on the main thread if the caller has
     * none. A null runnable posts nothing.
     */
    public static void postToThread(int type, Runnable before, final Runnable runnable, final Runnable after, final boolean sameThread, long delayMillis) {

        if (runnable == null) {
            return;
        }

        Handler handler = null;
        switch (type) {
            case TYPE_BACKGROUND:
                // This null check is unsynchronised. The synchronized start method checks again,
                // so only one thread is created.
                if (backgroundThread == null) {//单例
                    startBackgroundThread();
                }
                handler = backgroundHandler;
                break;

            case TYPE_NORMAL:
                if (normalThread == null) {
                    startNormalThread();
                }
                handler = normalHandler;
                break;

            case TYPE_UI:
                handler = getMainHandler();
                break;

            case TYPE_WORK:
                if (workThread == null) {
                    startWorkThread();
                }
                handler = workHandler;
                break;

            case TYPE_SHARED_PREFERENCES:
                if (sharedPreferencesThread == null) {
                    startSharedPreferencesThread();
                }
                handler = sharedPreferencesHandler;
                break;

            default:
                handler = getMainHandler();
                break;
        }

        if (handler == null) {
            return;
        }

        final Handler targetHandler = handler;
        // null stands for the main thread in the before and after branches below.
        final Looper targetLooper = sameThread ? null : (Looper.myLooper() == null ? getMainHandler().getLooper() : Looper.myLooper());

        // Stored before the post, so the entry exists when the task finishes; its runnable is set
        // below to what is queued.
        final TaskInfo taskInfo = new TaskInfo(null, type);
        final Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                // Built only when the monitor exists. The same instance is removed after the task,
                // so the check fires only for a task still running after 30 s.
                Runnable timeoutCheck = null;
                if (ThreadManager.monitorHandler != null) {
                    timeoutCheck = new Runnable() {
                        @Override
                        public void run() {
                            ThreadManager.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // While a debugger is attached, breakpoints can hold a task
                                    // past 30 s, so the throw is suppressed.
                                    if (!Debug.isDebuggerConnected()) {
                                        throw new RuntimeException("这里使用了ThreadManager.post函数运行了一个超过30s的任务，" +
                                                "请查看这个任务是否是非常耗时的任务，或者存在死循环，或者存在死锁，或者存在一直卡住线程的情况，" +
                                                "如果存在上述情况请解决或者使用ThreadManager.execute函数放入线程池执行该任务。", new Throwable(runnable.toString()));
                                    }
                                }
                            });

                        }
                    };
                }

                if (ThreadManager.monitorHandler != null) {
                    ThreadManager.monitorHandler.postDelayed(timeoutCheck, 30 * 1000);
                }

                try {
                    // Catching here means the timeout is still removed, after still runs and the
                    // map entry is still cleared. The exception is rethrown later on the main
                    // thread.
                    runnable.run();
                } catch (final Throwable t) {
                    ThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            throw new RuntimeException(t);
                        }
                    });
                }

                if (ThreadManager.monitorHandler != null) {
                    ThreadManager.monitorHandler.removeCallbacks(timeoutCheck);
                }
                if (after != null) {
                    // Comparing with the main Looper reuses the shared main handler instead of
                    // creating a new one.
                    if (sameThread || targetLooper == ThreadManager.getMainHandler().getLooper()) {
                        ThreadManager.getMainHandler().post(after);
                    } else {
                        new Handler(targetLooper).post(after);
                    }
                }
                try {
                    // A later post of the same runnable keeps its own entry.
                    synchronized (taskMap) {
                        if (taskMap.get(runnable) == taskInfo) {
                            taskMap.remove(runnable);
                        }
                    }
                } catch (Throwable e) {
                }
            }
        };
        // Runs on the target thread when the delay expires. With a before step, it hands off to
        // the before thread, runs before there, then posts wrapper back to the target thread, so
        // runnable never starts until before has finished. Without one, wrapper runs inline.
        Runnable delayRun = new Runnable() {
            @Override
            public void run() {
                if (before != null) {
                    if (sameThread || targetLooper == ThreadManager.getMainHandler().getLooper()) {
                        ThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                before.run();
                                taskInfo.mRunnable = wrapper;
                                targetHandler.post(wrapper);
                            }
                        });
                    } else {
                        new Handler(targetLooper).post(new Runnable() {
                            @Override
                            public void run() {
                                before.run();
                                taskInfo.mRunnable = wrapper;
                                targetHandler.post(wrapper);
                            }
                        });
                    }
                } else {
                    wrapper.run();
                }
            }
        };
        synchronized (taskMap) {
            // The entry holds what cancel removes: the delayed runnable until it runs; with a
            // before step, the wrapper once before has posted it.
            taskInfo.mRunnable = delayRun;
            taskMap.put(runnable, taskInfo);
        }
        handler.postDelayed(delayRun, delayMillis);
    }

    /**
     * These overloads post without delay. The ones that take no sameThread argument pass false.
     */
    public static void postToThread(int type, Runnable before, Runnable runnable, Runnable after, boolean sameThread) {

        postToThread(type, before, runnable, after, sameThread, 0);

    }

    public static void postToThread(int type, Runnable runnable, Runnable after) {
        postToThread(type, null, runnable, after, false, 0);
    }

    public static void postToThread(int type, Runnable before, Runnable runnable, Runnable after) {
        postToThread(type, before, runnable, after, false, 0);
    }

    public static void postToThread(int type, Runnable runnable) {
        postToThread(type, null, runnable, null, false, 0);
    }

    /**
     * @param type        线程类型
     * @param runnable    执行线程
     * @param delayMillis 延时
     * @Description 延时提交工作
     */
    public static void postToThreadDelayed(int type, Runnable runnable, long delayMillis) {
        postToThread(type, null, runnable, null, false, delayMillis);
    }

    /**
     * Records which runnable to remove from which handler. mRunnable is volatile because the
     * before step writes it outside the taskMap lock while cancel reads it under that lock.
     */
    private static class TaskInfo {
        private volatile Runnable mRunnable;
        private Integer type;

        public TaskInfo(Runnable runnable, Integer type) {
            mRunnable = runnable;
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
     * Keyed by the caller's runnable, and every access synchronises on the map. Posting the same
     * runnable again replaces its entry, so cancel reaches only the latest post.
     */
    static HashMap<Object, TaskInfo> taskMap = new HashMap<Object, TaskInfo>();

    /**
     * Removes the queued delayRun or wrapper from the handler for the entry's type, then drops the
     * entry. A runnable that is already executing is not interrupted.
     */
    public static void cancel(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        synchronized (taskMap) {
            TaskInfo taskInfo = taskMap.get(runnable);
            if (taskInfo == null) {
                return;
            }
            Runnable task = taskInfo.getRunnable();

            if (task != null) {
                switch (taskInfo.getType()) {
                    case TYPE_BACKGROUND:
                        if (backgroundHandler != null) {
                            backgroundHandler.removeCallbacks(task);
                        }
                        break;

                    case TYPE_NORMAL:
                        if (normalHandler != null) {
                            normalHandler.removeCallbacks(task);
                        }
                        break;

                    case TYPE_UI:
                        if (getMainHandler() != null) {
                            getMainHandler().removeCallbacks(task);
                        }
                        break;

                    case TYPE_WORK:
                        if (workHandler != null) {
                            workHandler.removeCallbacks(task);
                        }
                        break;

                    case TYPE_SHARED_PREFERENCES:
                        if (sharedPreferencesHandler != null) {
                            sharedPreferencesHandler.removeCallbacks(task);
                        }
                        break;

                    default:
                        break;
                }
                try {
                    taskMap.remove(runnable);
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * Each thread and handler pair is created together by its start method on first use and stays
     * null until then.
     */
    static HandlerThread backgroundThread = null;
    static Handler backgroundHandler = null;

    static HandlerThread workThread = null;
    static Handler workHandler = null;

    static HandlerThread normalThread = null;
    static Handler normalHandler = null;

    static HandlerThread sharedPreferencesThread = null;
    static Handler sharedPreferencesHandler = null;

    /**
     * Being synchronized with a second null check means concurrent first posts start only one
     * thread.
     */
    private synchronized static void startBackgroundThread() {
        if (backgroundThread == null) {
            backgroundThread = new HandlerThread("BackgroundHandler",
                    Process.THREAD_PRIORITY_BACKGROUND);
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
    }

    private synchronized static void startWorkThread() {
        if (workThread == null) {
            workThread = new HandlerThread("WorkHandler",
                    5);
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
    }

    private synchronized static void startNormalThread() {
        if (normalThread == null) {
            normalThread = new HandlerThread("sNormalHandler",
                    Process.THREAD_PRIORITY_DEFAULT);
            normalThread.start();
            normalHandler = new Handler(normalThread.getLooper());
        }
    }

    static Handler mMainThreadHandler;

    /**
     * Created lazily under the class lock. The Handler is bound to the main Looper whichever
     * thread asks first.
     */
    public synchronized static Handler getMainHandler() {
        if (mMainThreadHandler == null)
            mMainThreadHandler = new Handler(Looper.getMainLooper());
        return mMainThreadHandler;
    }

    /**
     * Runs synchronously when already on the main thread. Only in that case can code after the
     * call rely on its effects.
     */
    public static void runOnUiThread(@NonNull Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    private synchronized static void startSharedPreferencesThread() {
        if (sharedPreferencesThread == null) {
            sharedPreferencesThread = new HandlerThread(
                    "sSharedPreferencesHandler",
                    Process.THREAD_PRIORITY_DEFAULT);
            sharedPreferencesThread.start();
            sharedPreferencesHandler = new Handler(
                    sharedPreferencesThread.getLooper());
        }
    }

    /**
     * Affects only threads that have already started. The normal thread and the pool are not
     * changed.
     */
    public static void raiseThreadPriorities() {
        if (backgroundThread != null) {
            backgroundThread.setPriority(Process.THREAD_PRIORITY_BACKGROUND);
        }

        if (workThread != null) {
            workThread.setPriority(Process.THREAD_PRIORITY_BACKGROUND);
        }

        if (sharedPreferencesThread != null) {
            sharedPreferencesThread.setPriority(Process.THREAD_PRIORITY_BACKGROUND);
        }
    }

    /**
     * quit discards messages still queued, so pending posts and their after steps never run.
     * Nulling the threads lets a later post start new ones. The executor is shut down and set to
     * null, after which execute and executeTask end in their catch blocks and run nothing.
     */
    public synchronized static void destroy() {
        if (backgroundThread != null) {
            backgroundThread.quit();
            try {
                backgroundThread.interrupt();
            } catch (Throwable ignore) {
            }
        }
        backgroundThread = null;

        if (workThread != null) {
            workThread.quit();
            try {
                workThread.interrupt();
            } catch (Throwable ignore) {
            }
        }
        workThread = null;

        if (normalThread != null) {
            normalThread.quit();
            try {
                normalThread.interrupt();
            } catch (Throwable ignore) {
            }
        }
        normalThread = null;

        if (sharedPreferencesThread != null) {
            sharedPreferencesThread.quit();
            try {
                sharedPreferencesThread.interrupt();
            } catch (Throwable ignore) {
            }
        }
        sharedPreferencesThread = null;

        if (executor != null) {
            try {
                executor.shutdown();
            } catch (Throwable ignore) {
            }
        }
        executor = null;
    }

    /**
     * Starts the thread if needed. getLooper waits until the new thread has prepared its Looper.
     */
    public static Looper getBackgroundLooper() {
        startBackgroundThread();
        return backgroundThread.getLooper();
    }

    public static Looper getWorkLooper() {
        startWorkThread();
        return workThread.getLooper();
    }

    /**
     * Holds one input per instance. doInBackground runs on a pool thread and receives getParam().
     */
    public static abstract class Task<T, P> {
        private T param;

        public abstract P doInBackground(T param);

        public void setParam(T param) {
            this.param = param;
        }

        public T getParam() {
            return param;
        }
    }

    /**
     * onResult is called on the Looper of the thread that called executeTask.
     */
    public static abstract class Callback<T> {
        public abstract void onResult(T result);
    }

    /**
     * 延时操作.
     * <p>
     * 目前状态只是考虑了 handleMessage执行中耗时问题，对于MessageQueue#queueIdle方法执行是非常空闲的状态，即没有更多的消息处理时,
     * 如果此时有其他事件添加（比如resumed生命周期事件，导致此时 queueIdle方法可能被执行，此时依然会执行 exectorRunnable,实际此时状态也不适合执行该操作
     *
     * @param exectorRunnable 延时操作
     */
    public static void executeOnMainIdle(Runnable exectorRunnable) {
        new IdleTask(exectorRunnable).post();
    }

    private static class IdleTask implements MessageQueue.IdleHandler {
        private static final long IDLE_TIMEOUT = 10000;
        // 通过反射读取主线程 Looper 的消息队列
        private static final MessageQueue mainQueue = (MessageQueue) ReflectUtils.getFieldValue(Looper.getMainLooper(), "mQueue");
        private static final Handler mHandler = new Handler(Looper.getMainLooper());

        private Runnable mRunnable;

        public IdleTask(Runnable mRunnable) {
            this.mRunnable = mRunnable;
        }

        /***
         * Called when the message queue has run out of messages and will now wait for more.
         * 返回 false，只执行一次
         */
        @Override
        public boolean queueIdle() {
            // queueIdle and timeoutRunnable both run on the main thread, and each removes the
            // other before running the task, so the task runs exactly once.
            mHandler.removeCallbacks(timeoutRunnable);
            mRunnable.run();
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

    /**
     * A Runnable that carries one untyped param, which a subclass reads in run through getParam.
     */
    public static abstract class ParamRunnable implements Runnable {
        private Object param;

        public void setParam(Object param) {
            this.param = param;
        }

        public Object getParam() {
            return param;
        }
    }

    /**
     * Compares Looper identity, so it is true only on the main thread.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
