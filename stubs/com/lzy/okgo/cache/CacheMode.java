/*
 * Stand-in for OkGo 3's CacheMode: how a request uses the response cache.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Network only; nothing is cached. */
    NO_CACHE,
    /** Network first; when it fails, a cached answer that has not expired is delivered. */
    REQUEST_FAILED_READ_CACHE,
    /** A cached answer that has not expired is delivered without a request; else the network. */
    IF_NONE_CACHE_REQUEST
}
