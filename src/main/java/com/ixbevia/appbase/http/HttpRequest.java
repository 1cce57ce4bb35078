/*
 * Builds and sends GET or POST requests through OkGo and turns each wrapped response into calls on
 * a ResultCallback. A RequestBuilder fills one HttpRequest's headers, form params, JSON params,
 * url, tag and cache settings, and build() hands back that same instance. Its get or post copies
 * the maps into OkGo objects, picks a cache mode and key, and executes with an ApiCallback. The
 * callbacks unwrap the BaseResponse, convert the data to the callback's declared type, and route
 * to onSuccess, onFailed or onError, with onStart and onComplete around them.
 */
package com.ixbevia.appbase.http;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.ixbevia.appbase.ui.mvp.m.BaseResponse;
import com.ixbevia.appbase.utils.AppUtils2;
import com.ixbevia.appbase.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

public class HttpRequest implements RequestHandler {

    /**
     * Header names mapped to values, copied into fresh HttpHeaders on each call. An empty name is
     * never stored.
     */
    private ArrayMap<String, String> headers;
    /**
     * Form or query params, all kept as strings. Numeric params are converted with String.valueOf
     * when added.
     */
    private ArrayMap<String, String> params;
    /**
     * The JSON body for POST. It is only sent when at least one property was added, and GET
     * ignores it.
     */
    private JsonObject jsonParams;
    /**
     * Back-reference to the builder that created this request. It is cleared in onFinish once the
     * request ends.
     */
    private RequestBuilder builder = null;
    private Object tag = null;
    /**
     * Cache lifetime passed straight to OkGo. It only has an effect when useCache selects a
     * caching mode.
     */
    private long cacheTime = 0;
    private boolean useCache = false;

    /**
     * With useCache on, true means use the network first and fall back to cache on failure, and
     * false means serve cache first and only request when no entry exists.
     */
    private boolean readCacheOnFail = true;

    /**
     * Starts empty, so setUrl must be called before get or post.
     */
    private String url = "";

    /**
     * Private, so instances come only from RequestBuilder, which creates one per builder.
     */
    private HttpRequest(RequestBuilder builder) {
        this.builder = builder;
        headers = new ArrayMap<>();
        params = new ArrayMap<>();
        jsonParams = new JsonObject();
    }

    @Override
    public <D> void get(final ResultCallback<D> callback) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.headersMap.putAll(headers);
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        // For example, useCache true with readCacheOnFail true gives REQUEST_FAILED_READ_CACHE,
        // useCache true with it false gives IF_NONE_CACHE_REQUEST, and useCache false gives
        // NO_CACHE whatever the flag.
        CacheMode cacheMode = useCache ? (readCacheOnFail ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.IF_NONE_CACHE_REQUEST) : CacheMode.NO_CACHE;
        // The GET cache key is the url with its params, so each query keeps its own entry.
        OkGo.<BaseResponse<D>>get(url) // 请求方式和请求url
                .tag(tag) // 请求的 tag, 主要用于取消对应的请求
                .headers(httpHeaders) // 设置请求头
                .params(httpParams) // 设置请求参数
                .cacheMode(cacheMode)
                .cacheKey(url + params.toString())   // 缓存的 key
                .cacheTime(cacheTime)  // 缓存的时间
                .execute(new ApiCallback<D>() {
                    @Override
                    public void onStart(Request<BaseResponse<D>, ? extends Request> request) {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<D>> response) {
                        if (AppUtils2.isAppDebug()) {
                            Log.e("httpManager", "get url: " + url + "  isFromCache:" + response.isFromCache());
                        }
                        try {
                            // It reads D from the callback's first generic interface, so the
                            // callback must be a class such as an anonymous ResultCallback<User>
                            // that names a concrete type. Otherwise the cast fails and the catch
                            // reports onError.
                            ParameterizedType parameterizedType = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
                            Type type = parameterizedType.getActualTypeArguments()[0];
                            BaseResponse<D> apiResponse = response.body();
                            String responseData = GsonUtils.toJson(apiResponse.getData());
                            D data = GsonUtils.fromJson(responseData, type);
                            // For GET, a code of either 0 or 200 counts as success. Any other code
                            // goes to onFailed with the message and whatever data parsed.
                            if (apiResponse.getCode() == 0 || apiResponse.getCode() == 200) {
                                callback.onSuccess(data);
                            } else {
                                callback.onFailed(apiResponse.getCode(), apiResponse.getMsg(), data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }

                    // A cancelled raw call, such as one stopped through cancel(tag), gives no
                    // onError. Only real failures, or a missing raw call throwing inside the try,
                    // reach the callback.
                    @Override
                    public void onError(Response<BaseResponse<D>> response) {
                        super.onError(response);
                        try {
                            //获取okGo内置的rawCall对象，并判断是否取消
                            Call call = response.getRawCall();
                            if (call != null && !call.isCanceled()) {
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                        // Dropping the builder reference here lets it be collected once the
                        // request has ended.
                        builder = null;
                    }
                });
    }

    /**
     * Works like get, except the body can be JSON and the success rule is stricter.
     */
    @Override
    public <D> void post(final ResultCallback<D> callback) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.headersMap.putAll(headers);
        HttpParams httpParams = new HttpParams();
        httpParams.put(params);
        CacheMode cacheMode = useCache ? (readCacheOnFail ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.IF_NONE_CACHE_REQUEST) : CacheMode.NO_CACHE;
        // The body is jsonParams as JSON when any were added, else the params as a form; the
        // cache key is the url plus that JSON, so different JSON bodies get separate entries.
        OkGo.<BaseResponse<D>>post(url) // 请求方式和请求url
                .tag(tag) // 请求的 tag, 主要用于取消对应的请求
                .headers(httpHeaders) // 设置请求头
                .params(httpParams) // 设置请求参数
                .upJson(jsonParams.size() > 0 ? jsonParams.toString() : null)
                .cacheMode(cacheMode) // 缓存模式
                .cacheKey(url + jsonParams.toString())   // 缓存的 key
                .cacheTime(cacheTime)  // 缓存的时间
                .execute(new ApiCallback<D>() {
                    @Override
                    public void onStart(Request<BaseResponse<D>, ? extends Request> request) {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<D>> response) {
                        if (AppUtils2.isAppDebug()) {
                            Log.e("httpManager", "posy url: " + url + "  isFromCache:" + response.isFromCache());
                        }
                        try {
                            ParameterizedType parameterizedType = (ParameterizedType) callback.getClass().getGenericInterfaces()[0];
                            Type type = parameterizedType.getActualTypeArguments()[0];
                            BaseResponse<D> apiResponse = response.body();
                            String responseData = GsonUtils.toJson(apiResponse.getData());
                            D data = GsonUtils.fromJson(responseData, type);
                            // For POST, success needs code 0 and non-null converted data. A 200
                            // code or an empty data field with code 0 both go to onFailed.
                            if (apiResponse.getCode() == 0 && data != null) {
                                callback.onSuccess(data);
                            } else {
                                callback.onFailed(apiResponse.getCode(), apiResponse.getMsg(), data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<D>> response) {
                        super.onError(response);
                        try {
                            //获取okGo内置的rawCall对象，并判断是否取消
                            Call call = response.getRawCall();
                            if (call != null && !call.isCanceled()) {
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onComplete();
                        }
                        builder = null;
                    }
                });
    }

    /**
     * Each builder owns exactly one HttpRequest, created with the builder. Setters called after
     * build() still change that same returned instance.
     */
    public static class RequestBuilder {

        /**
         * This is created in the field initializer, so the request exists as soon as the builder
         * does and build() returns the same object every time.
         */
        HttpRequest request = new HttpRequest(this);

        public RequestBuilder setTag(Object tag) {
            request.tag = tag;
            return this;
        }

        public RequestBuilder setCacheTime(long cacheTime) {
            request.cacheTime = cacheTime;
            return this;
        }

        public RequestBuilder setUseCache(boolean useCache) {
            request.useCache = useCache;
            return this;
        }


        public RequestBuilder setUrl(String url) {
            request.url = url;
            return this;
        }

        public RequestBuilder setReadCacheOnFail(boolean readCacheOnFail) {
            request.readCacheOnFail = readCacheOnFail;
            return this;
        }


        public RequestBuilder addHeader(String key, String value) {
            // Empty or null keys are skipped silently, but null values are stored.
            if (!TextUtils.isEmpty(key)) {
                request.headers.put(key, value);
            }
            return this;
        }

        /**
         * Null or empty maps are ignored. Otherwise existing keys are overwritten by the incoming
         * values.
         */
        public RequestBuilder addHeaders(ArrayMap<String, String> headers) {
            if (headers != null && headers.size() > 0) {
                request.headers.putAll(headers);
            }
            return this;
        }

        /**
         * Gson's addProperty replaces an earlier property with the same key, so the last value for
         * a key wins.
         */
        public RequestBuilder addJsonParam(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                request.jsonParams.addProperty(key, value);
            }
            return this;
        }

        public RequestBuilder addJsonNumberParam(String key, Number value) {
            if (!TextUtils.isEmpty(key)) {
                request.jsonParams.addProperty(key, value);
            }
            return this;
        }

        public RequestBuilder addJsonBooleanParam(String key, Boolean value) {
            if (!TextUtils.isEmpty(key)) {
                request.jsonParams.addProperty(key, value);
            }
            return this;
        }

        /**
         * Entries overwrite any param already stored under the same key.
         */
        public RequestBuilder addParams(ArrayMap<String, String> params) {
            if (params != null && params.size() > 0) {
                request.params.putAll(params);
            }
            return this;
        }

        public RequestBuilder addParam(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                request.params.put(key, value);
            }
            return this;
        }
        public RequestBuilder addIntParam(String key, int value) {
            if (!TextUtils.isEmpty(key)) {
                request.params.put(key, String.valueOf(value));
            }
            return this;
        }
        /**
         * String.valueOf produces Java's double text, so 3 is sent as "3.0".
         */
        public RequestBuilder addDoubleParam(String key, double value) {
            if (!TextUtils.isEmpty(key)) {
                request.params.put(key, String.valueOf(value));
            }
            return this;
        }
        public RequestBuilder addLongParam(String key, long value) {
            if (!TextUtils.isEmpty(key)) {
                request.params.put(key, String.valueOf(value));
            }
            return this;
        }

        /**
         * It returns the builder's single request rather than a copy.
         */
        public HttpRequest build() {
            return request;
        }

    }


    /**
     * The key must match the one used when caching. That is the url followed by the params map's
     * string for GET, or the url followed by the JSON body text for POST.
     */
    public void removeCache(String key) {
// 移除某个Key值对应的缓存
        try {
            CacheManager.getInstance().remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OkGo cancels every request tagged with this object. The onError handlers in this class then
     * stay silent for those cancelled calls.
     */
    public static void cancel(Object tag) {
        OkGo.getInstance().cancelTag(tag);
    }
}
