/*
 * Stand-in for OkGo 3's CacheManager: keeps converted responses by cache key, with the time they
 * were stored (in memory; OkGo kept them in its own database).
 */
package com.lzy.okgo.db;

import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {
    /** cacheTime meaning "never expires". */
    public static final long CACHE_NEVER_EXPIRE = -1;

    private static final CacheManager INSTANCE = new CacheManager();

    private final ConcurrentHashMap<String, Object[]> entries = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public boolean remove(String key) {
        return key != null && entries.remove(key) != null;
    }

    /** The data stored under key, or null when there is none or it is older than cacheTime ms. */
    public Object get(String key, long cacheTime) {
        Object[] entry = key == null ? null : entries.get(key);
        if (entry == null) return null;
        if (cacheTime != CACHE_NEVER_EXPIRE && (Long) entry[0] + cacheTime < System.currentTimeMillis()) {
            return null;
        }
        return entry[1];
    }

    public void replace(String key, Object data) {
        if (key == null || data == null) return;
        entries.put(key, new Object[]{System.currentTimeMillis(), data});
    }
}
