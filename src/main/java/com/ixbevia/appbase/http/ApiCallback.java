/*
 * Parses OkHttp responses for OkGo as BaseResponse JSON and sends cached results down the normal
 * success path. HttpRequest uses it for every GET and POST.
 */
package com.ixbevia.appbase.http;

import com.ixbevia.appbase.ui.mvp.m.BaseResponse;
import com.ixbevia.appbase.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ApiCallback<T> extends AbsCallback<BaseResponse<T>> {

    @Override
    public BaseResponse<T> convertResponse(Response response) throws Throwable {
        return parseResponse(response);
    }

    public BaseResponse<T> parseResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        // T is a type variable here, so Gson has no concrete type for the data field. HttpRequest
        // therefore converts the data again using the callback's own type argument.
        return GsonUtils.fromJson(body.string(), new TypeToken<BaseResponse<T>>(){}.getType());

    }

    /**
     * Routing cache hits to onSuccess means callers see cached and network results the same way,
     * apart from response.isFromCache().
     */
    @Override
    public void onCacheSuccess(com.lzy.okgo.model.Response<BaseResponse<T>> response) {
        onSuccess(response);
    }
}
