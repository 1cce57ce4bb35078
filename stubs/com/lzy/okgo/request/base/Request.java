/*
 * Stand-in for OkGo 3's Request: url, tag, headers, parameters and cache settings, built into an
 * OkHttp call and run with the callback life cycle (onStart, onSuccess / onCacheSuccess /
 * onError, onFinish on the main thread). A socket time-out is retried retryCount times; a 404 or
 * 5xx answer is an error; a cancelled call ends in onError with that call.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    protected int retryCount;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected String cacheKey;
    protected long cacheTime = CacheManager.CACHE_NEVER_EXPIRE;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    private Callback<T> callback;
    private int currentRetryCount;

    /**
     * Takes only the common headers and the retry count from OkGo, unlike OkGo's Request, which
     * also copies OkGo's common params, cache mode and cache time.
     */
    public Request(String url) {
        this.url = url;
        OkGo go = OkGo.getInstance();
        headers.put(go.getCommonHeaders());
        retryCount = go.getRetryCount();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return (R) this;
    }

    public R params(String key, double value, boolean... isReplace) {
        this.params.put(key, value, isReplace);
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    /** Milliseconds a cached answer stays usable; -1 or less never expires. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime <= -1 ? CacheManager.CACHE_NEVER_EXPIRE : cacheTime;
        return (R) this;
    }

    protected abstract okhttp3.Request generateRequest();

    protected okhttp3.Request.Builder requestBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) builder.header(e.getKey(), e.getValue());
        return builder;
    }

    protected String urlWithParams() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) return url;
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet()) {
            for (String value : e.getValue()) builder.addQueryParameter(e.getKey(), value);
        }
        return builder.build().toString();
    }

    public void execute(Callback<T> callback) {
        this.callback = callback;
        final String key = cacheKey != null ? cacheKey : urlWithParams();
        OkGo.getInstance().getDelivery().post(() -> {
            callback.onStart(this);
            final T cached = cacheMode == CacheMode.NO_CACHE ? null : (T) CacheManager.getInstance().get(key, cacheTime);
            if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST && cached != null) {
                callback.onCacheSuccess(Response.success(true, cached, null));
                callback.onFinish();
                return;
            }
            Call call;
            try {
                call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
            } catch (Throwable t) {
                callback.onError(Response.error(false, null, t));
                callback.onFinish();
                return;
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (e instanceof SocketTimeoutException && !call.isCanceled() && currentRetryCount < retryCount) {
                        currentRetryCount++;
                        call.clone().enqueue(this);
                        return;
                    }
                    failed(Response.error(false, call, e), cached);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                    try {
                        int code = response.code();
                        if (code == 404 || code >= 500) {
                            failed(Response.error(false, call, new IOException("HTTP " + code)), cached);
                            return;
                        }
                        T body = callback.convertResponse(response);
                        if (cacheMode != CacheMode.NO_CACHE) CacheManager.getInstance().replace(key, body);
                        deliver(() -> callback.onSuccess(Response.success(false, body, call)));
                    } catch (Throwable t) {
                        failed(Response.error(false, call, t), cached);
                    } finally {
                        response.close();
                    }
                }
            });
        });
    }

    private void failed(Response<T> error, T cached) {
        if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && cached != null) {
            deliver(() -> callback.onCacheSuccess(Response.success(true, cached, error.getRawCall())));
        } else {
            deliver(() -> callback.onError(error));
        }
    }

    private void deliver(Runnable outcome) {
        OkGo.getInstance().getDelivery().post(() -> {
            outcome.run();
            callback.onFinish();
        });
    }
}
