/*
 * Keeps one offset between server time and time since boot, so currentTimeMillis returns
 * server-aligned time that ignores later changes to the device clock. Until a nonzero server time
 * has been synced, it returns the device clock.
 */
package com.ixbevia.appbase.utils;

import android.os.SystemClock;

/**
 * <pre>
 *     desc  : 时间类，主要功能是校对手机时间，解决不同手机之间时间的差异，可以获取标准时间
 * </pre>
 */
public class TimeUtils {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    public static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * 服务器的偏差时间，默认为0，此方案为最大纠正
     * 可能会造成本地时间与手机时间不统一的问题
     */
    private long serverTimeOffset;
    private static volatile TimeUtils instance;

    /**
     * Double-checked locking, where the volatile field makes other threads see a fully built
     * instance.
     */
    public static TimeUtils getInstance() {
        if (instance == null) {
            synchronized (TimeUtils.class) {
                if (instance == null) {
                    instance = new TimeUtils();
                }
            }
        }
        return instance;
    }

    // 记录服务器时间与开机时长的偏差，只记录第一次
    public void syncServerTime(long curServerTime) {

        if (curServerTime == 0) {
            return;
        }

        //服务器时间与手机时间偏差
        if (serverTimeOffset == 0) {
            // Server time 1,000,000 at 200 ms since boot gives an offset of 999,800. 50 ms later,
            // currentTimeMillis returns 1,000,050. An offset of 0 counts as unsynced.
            serverTimeOffset = curServerTime - SystemClock.elapsedRealtime();
        }
    }

    public long currentTimeMillis() {
        if (serverTimeOffset == 0) {
            return System.currentTimeMillis();
        }

        return serverTimeOffset + SystemClock.elapsedRealtime();
    }
}
