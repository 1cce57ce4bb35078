/*
 * Stand-in for OkGo 3's Response: the converted body or the failure, with the OkHttp call.
 */
package com.lzy.okgo.model;

import okhttp3.Call;

/**
 * Holds no status code, headers or raw OkHttp response, unlike OkGo's Response, which keeps all
 * three.
 */
public final class Response<T> {
    private T body;
    private Throwable throwable;
    private boolean isFromCache;
    private Call rawCall;

    public static <T> Response<T> success(boolean isFromCache, T body, Call rawCall) {
        Response<T> response = new Response<>();
        response.isFromCache = isFromCache;
        response.body = body;
        response.rawCall = rawCall;
        return response;
    }

    public static <T> Response<T> error(boolean isFromCache, Call rawCall, Throwable throwable) {
        Response<T> response = success(isFromCache, null, rawCall);
        response.throwable = throwable;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return throwable;
    }

    public Call getRawCall() {
        return rawCall;
    }

    public boolean isFromCache() {
        return isFromCache;
    }
}
