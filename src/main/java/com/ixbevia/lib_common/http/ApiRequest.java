/*
 * Builds one API call, sends it through OkGo and delivers the decoded payload to a
 * RequestCallback. The Builder creates the ApiRequest at once and its setters write straight into
 * its fields; get sends headers and query params, post also sends a JSON body. Both turn the cache
 * flags into an OkGo CacheMode, parse the body with ResultCallback, decode the data field again
 * into the callback's type argument, and send code 0 to onSuccess and other codes to
 * onBusinessError. Canceled calls get no error callback.
 */
package com.ixbevia.lib_common.http;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.ixbevia.lib_common.ui.mvp.model.ApiResult;
import com.ixbevia.lib_common.util.Base64Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

public class ApiRequest implements RequestExecutor {
    private Builder builder = null;
    private Object tag = null;
    private long cacheTime = 0L;
    private boolean useCache = false;
    /**
     * Only matters when useCache is true: true selects REQUEST_FAILED_READ_CACHE, false selects
     * IF_NONE_CACHE_REQUEST.
     */
    private boolean readCacheOnFailure = true;
    private String url = "";
    private ArrayMap<String, String> headers;
    private ArrayMap<String, String> params;
    private JsonObject jsonParams;

    @Override
    public <D> void get(RequestCallback<D> requestCallback) {
        HttpHeaders httpHeaders = new HttpHeaders();
        // Headers and params are copied into new OkGo objects on every call, so sending the same
        // request twice does not add entries twice.
        httpHeaders.headersMap.putAll(headers);
        HttpParams httpParams = new HttpParams();
        httpParams.put(this.params);

        // useCache false gives NO_CACHE whatever the other flag says; useCache true with the
        // default readCacheOnFailure true gives network first with cache as fallback; useCache
        // true with false gives cache first, network only if no entry.
        CacheMode mode = useCache
                ? (readCacheOnFailure ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.IF_NONE_CACHE_REQUEST)
                : CacheMode.NO_CACHE;
        OkGo.<ApiResult<D>>get(url)
                .tag(tag)
                .headers(httpHeaders)
                .params(httpParams)
                .cacheMode(mode)
                .cacheKey(url + params.toString())
                .cacheTime(cacheTime)
                .execute(new ResultCallback<D>() {
                    @Override
                    public void onFinish() {
                        if (requestCallback != null) requestCallback.onFinish();
                        // OkGo calls this after the success or error handler; the builder
                        // reference is dropped once the call is over.
                        builder = null;
                    }

                    @Override
                    public void onSuccess(Response<ApiResult<D>> response) {
                        try {
                            // Finds D at runtime from the first interface the callback's class
                            // implements, so the callback must be a class such as new
                            // RequestCallback<User>(){...} naming D; a non-parameterized first
                            // interface fails the cast and ends in onError.
                            Type callbackInterface = requestCallback.getClass().getGenericInterfaces()[0];
                            Type actualTypeArgument = ((ParameterizedType) callbackInterface).getActualTypeArguments()[0];
                            ApiResult<D> result = response.body();
                            // ResultCallback decoded the body against ApiResult<T> with T only a
                            // type variable, so data is encoded again and decoded against the
                            // concrete D found above.
                            String data = Base64Utils.encode(result.getData());
                            D parse = Base64Utils.decode(data, actualTypeArgument);
                            // Code 0 is success; any other code still delivers the parsed data,
                            // e.g. code 1001 calls onBusinessError(1001, msg, parse).
                            if (result.getCode() == 0) {
                                requestCallback.onSuccess(parse);
                            } else {
                                requestCallback.onBusinessError(result.getCode(), result.getMsg(), parse);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (requestCallback != null) {
                                requestCallback.onError();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ApiResult<D>> response) {
                        // A missing or canceled raw call returns silently, so cancel(tag) produces
                        // no onError.
                        super.onError(response);
                        try {
                            Call call = response.getRawCall();
                            if (call == null || call.isCanceled()) {
                                return;
                            }
                            if (requestCallback != null) {
                                requestCallback.onError();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (requestCallback != null) {
                                requestCallback.onError();
                            }
                        }
                    }

                    @Override
                    public void onStart(Request<ApiResult<D>, ? extends Request> request) {
                        if (requestCallback != null) {
                            requestCallback.onStart();
                        }
                    }
                });
    }

    @Override
    public <D> void post(RequestCallback<D> requestCallback) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.headersMap.putAll(headers);
        HttpParams httpParams = new HttpParams();
        httpParams.put(this.params);
        CacheMode mode = useCache
                ? (readCacheOnFailure ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.IF_NONE_CACHE_REQUEST)
                : CacheMode.NO_CACHE;
        OkGo.<ApiResult<D>>post(url)
                .tag(tag)
                .headers(httpHeaders)
                .params(httpParams)
                .upJson(jsonParams.toString())
                .cacheMode(mode)
                .cacheKey(url + jsonParams.toString())
                .cacheTime(cacheTime)
                .execute(new ResultCallback<D>() {
                    @Override
                    public void onFinish() {
                        if (requestCallback != null) requestCallback.onFinish();
                        builder = null;
                    }

                    @Override
                    public void onSuccess(Response<ApiResult<D>> response) {
                        try {
                            Type callbackInterface = requestCallback.getClass().getGenericInterfaces()[0];
                            Type actualTypeArgument = ((ParameterizedType) callbackInterface).getActualTypeArguments()[0];
                            ApiResult<D> result = response.body();
                            String data = Base64Utils.encode(result.getData());
                            D parse = Base64Utils.decode(data, actualTypeArgument);
                            // Unlike get, a null parsed payload counts as a business error even
                            // with code 0.
                            if (result.getCode() == 0 && parse != null) {
                                requestCallback.onSuccess(parse);
                            } else {
                                requestCallback.onBusinessError(result.getCode(), result.getMsg(), parse);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (requestCallback != null) {
                                requestCallback.onError();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ApiResult<D>> response) {
                        super.onError(response);
                        try {
                            Call call = response.getRawCall();
                            if (call == null || call.isCanceled()) {
                                return;
                            }
                            if (requestCallback != null) {
                                requestCallback.onError();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (requestCallback != null) {
                                requestCallback.onError();
                            }
                        }
                    }

                    @Override
                    public void onStart(Request<ApiResult<D>, ? extends Request> request) {
                        if (requestCallback != null) {
                            requestCallback.onStart();
                        }
                    }
                });
    }

    /**
     * Only the Builder calls this; the maps and JsonObject start empty so the add methods can
     * write into them at once.
     */
    private ApiRequest(Builder builder) {
        this.builder = builder;
        headers = new ArrayMap<>();
        params = new ArrayMap<>();
        jsonParams = new JsonObject();
    }

    /**
     * Every setter mutates the single ApiRequest made in the constructor and returns the builder
     * for chaining; build returns that same object, so builder calls after build still change it.
     */
    public static class Builder {
        ApiRequest request;

        public Builder() {
            request = new ApiRequest(this);
        }

        public ApiRequest.Builder setTag(Object tag) {
            request.tag = tag;
            return this;
        }

        public ApiRequest.Builder setCacheTime(long cacheTime) {
            request.cacheTime = cacheTime;
            return this;
        }

        public ApiRequest.Builder setUseCache(boolean useCache) {
            request.useCache = useCache;
            return this;
        }

        public ApiRequest.Builder setUrl(String url) {
            request.url = url;
            return this;
        }

        public ApiRequest.Builder setReadCacheOnFailure(boolean readCacheOnFailure) {
            request.readCacheOnFailure = readCacheOnFailure;
            return this;
        }

        public ApiRequest.Builder addHeader(String key, String value) {
            // Null or empty keys are dropped; a repeated key replaces the earlier value.
            if (!TextUtils.isEmpty(key)) {
                request.headers.put(key, value);
            }
            return this;
        }

        public ApiRequest.Builder addHeaders(ArrayMap<String, String> headers) {
            if (headers != null && headers.size() > 0) {
                request.headers.putAll(headers);
            }
            return this;
        }

        /**
         * JSON params keep their type: addJsonNumberParam("n", 5) gives "n":5 while
         * addJsonParam("n", "5") gives "n":"5".
         */
        public ApiRequest.Builder addJsonParam(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                request.jsonParams.addProperty(key, value);
            }
            return this;
        }

        public ApiRequest.Builder addJsonNumberParam(String key, Number value) {
            if (!TextUtils.isEmpty(key)) {
                request.jsonParams.addProperty(key, value);
            }
            return this;
        }

        public ApiRequest.Builder addJsonBooleanParam(String key, Boolean value) {
            if (!TextUtils.isEmpty(key)) {
                request.jsonParams.addProperty(key, value);
            }
            return this;
        }

        public ApiRequest.Builder addParams(ArrayMap<String, String> params) {
            if (params != null && params.size() > 0) {
                request.params.putAll(params);
            }
            return this;
        }

        public ApiRequest.Builder addParam(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                request.params.put(key, value);
            }
            return this;
        }

        /**
         * Query params are stored as text, e.g. addIntParam("p", 3) stores "3" and
         * addDoubleParam("p", 1.5) stores "1.5".
         */
        public ApiRequest.Builder addIntParam(String key, int value) {
            if (!TextUtils.isEmpty(key)) {
                request.params.put(key, String.valueOf(value));
            }
            return this;
        }

        public ApiRequest.Builder addDoubleParam(String key, double value) {
            if (!TextUtils.isEmpty(key)) {
                request.params.put(key, String.valueOf(value));
            }
            return this;
        }

        public ApiRequest.Builder addLongParam(String key, long value) {
            if (!TextUtils.isEmpty(key)) {
                request.params.put(key, String.valueOf(value));
            }
            return this;
        }

        public ApiRequest build() {
            return request;
        }
    }

    /**
     * The key must equal the cacheKey a call used, such as url plus params text for get; failures
     * are only printed.
     */
    public void removeCache(String key) {
        try {
            CacheManager.getInstance().remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Cancels every OkGo call carrying this tag; their error handlers see a canceled call and stay
     * silent.
     */
    public static void cancel(Object tag) {
        OkGo.getInstance().cancelTag(tag);
    }
}
