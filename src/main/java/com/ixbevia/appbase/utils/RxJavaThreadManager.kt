/*
 * Runs Runnables on RxJava schedulers (the io pool and the Android main thread) as one-shot jobs,
 * repeating tick jobs or staged pipelines. Each subscription's Disposable is stored in a
 * concurrent map under a caller-supplied string key. Every entry point returns early on a null or
 * empty key. Otherwise its observer's onSubscribe registers the Disposable through addTaskByKey,
 * which first disposes a live job under the same key, so each key keeps at most one live job.
 * Callers cancel one job with disposeByKey or all of them with disposeAll, and errors are only
 * printed.
 */
package com.ixbevia.appbase.utils

import android.text.TextUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Built only through the lazily created, synchronized Instance, so every caller shares one
 * dataMap.
 */
class RxJavaThreadManager private constructor() {
    companion object {

        val Instance: RxJavaThreadManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RxJavaThreadManager()
        }

        /**
         * In post, only THREAD_UI selects the main thread; any other value, including null,
         * selects Schedulers.io().
         */
        val THREAD_UI = 1
        val THREAD_WORK = 2
    }

    /**
     * Holds one Disposable per key; the value is replaced, not added, when a key is reused.
     */
    var dataMap: ConcurrentHashMap<String, Disposable>

    init {
        dataMap = ConcurrentHashMap<String, Disposable>()
    }

    fun addTaskByKey(key: String, value: Disposable) {
        if (dataMap.containsKey(key)) {
            disposeByKey(key)
        }
        dataMap[key] = value
    }

    /**
     * The entry is removed only when its Disposable was still live; an already-disposed one stays
     * until addTaskByKey overwrites it or disposeAll clears it.
     */
    fun disposeByKey(key: String) {
        val disposable = dataMap[key]
        disposable?.run {
            if (!disposable.isDisposed) {
                disposable.dispose()
                dataMap.remove(key)
            }
        }
    }

    fun disposeAll() {
        val iterator = dataMap.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // Skips Disposables that are already disposed; ConcurrentHashMap iteration is weakly
            // consistent, so concurrent adds do not throw here.
            entry.value.takeIf { v -> v?.run { !isDisposed } == true }?.dispose()
        }
        dataMap.clear()
    }

    @JvmOverloads
    fun interval(
        complete: Runnable? = null,
        task: Runnable,
        delayMillis: Long = 0L,
        intervalMillis: Long = 1L,
        lastMillis: Long = 1L,
        timeUnit: TimeUnit = TimeUnit.SECONDS,
        key: String,
    ) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        Observable.interval(
            delayMillis,
            intervalMillis,
            timeUnit
        ).takeUntil {
            // The tick index is compared, not a time: with lastMillis 1, ticks 0 and 1 both reach
            // onNext and then the stream completes, so task runs lastMillis + 1 times; a negative
            // value never matches and runs until disposed.
            it == lastMillis
        }.subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(object : Observer<Any> {
            override fun onComplete() {
                complete?.run()
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            override fun onNext(o: Any) {
                task.run()
            }

            override fun onSubscribe(d: Disposable) {
                // onSubscribe fires before the first tick, so the key is registered before task
                // ever runs.
                addTaskByKey(key, d)
            }
        })
    }

    @JvmOverloads
    fun execute(runnable: Runnable, callback: Runnable? = null, key: String) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        Observable.create(object : ObservableOnSubscribe<Any> {
            override fun subscribe(it: ObservableEmitter<Any>) {
                // Runs on an io thread; if runnable throws, Observable.create routes the exception
                // to onError, so callback is skipped.
                runnable.run()
                it.onComplete()
            }

        }).subscribeOn(Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(object : Observer<Any> {
                override fun onComplete() {
                    callback?.run()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onNext(o: Any) {
                }

                override fun onSubscribe(d: Disposable) {
                    addTaskByKey(key, d)
                }
            })
    }

    @JvmOverloads
    fun post(
        preThreadType: Int? = THREAD_WORK,
        preRunnable: Runnable? = null,
        taskThreadType: Int? = THREAD_WORK,
        task: Runnable,
        callbackThreadType: Int? = THREAD_UI,
        callback: Runnable? = null,
        delayMillis: Long?,
        timeUnit: TimeUnit? = TimeUnit.MILLISECONDS,
        key: String,
    ) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        val preScheduler =
            if (preThreadType == THREAD_UI) AndroidSchedulers.mainThread() else Schedulers.io()
        val taskScheduler =
            if (taskThreadType == THREAD_UI) AndroidSchedulers.mainThread() else Schedulers.io()
        val callbackScheduler =
            if (callbackThreadType == THREAD_UI) AndroidSchedulers.mainThread() else Schedulers.io()
        // The single seed item is delayed, then each map runs on the scheduler set by the
        // observeOn before it. With defaults and delayMillis 500, preRunnable and task run on io
        // and callback runs on the main thread about 500 ms later.
        Observable.just("")
            .delay(delayMillis ?: 0L, timeUnit)
            .observeOn(preScheduler).map(Function<String, Any> { t ->
                preRunnable?.run() ?: t
            }).observeOn(taskScheduler).map(Function<Any, Unit> { task.run() })
            .observeOn(callbackScheduler).subscribe(object : Observer<Any> {
                override fun onComplete() {
                    callback?.run()
                }

                override fun onSubscribe(d: Disposable) {
                    addTaskByKey(key, d)
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onNext(t: Any) {
                }

            })
    }
}
