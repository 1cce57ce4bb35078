/*
 * Parses each OkGo response body as ApiResult<T> through Base64Utils.decode, and passes cached
 * results to onSuccess so ApiRequest handles cached and network data alike.
 */
package com.ixbevia.lib_common.http;

import com.ixbevia.lib_common.ui.mvp.model.ApiResult;
import com.ixbevia.lib_common.util.Base64Utils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ResultCallback<T> extends AbsCallback<ApiResult<T>> {

    @Override
    public ApiResult<T> convertResponse(Response response) throws Throwable {
        return parseBody(response);
    }

    public ApiResult<T> parseBody(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        // The TypeToken is built inside this generic class, so T is only a type variable here;
        // ApiRequest decodes data again with the concrete type.
        return Base64Utils.decode(body.string(), new TypeToken<ApiResult<T>>() {
        }.getType());
    }

    @Override
    public void onCacheSuccess(com.lzy.okgo.model.Response<ApiResult<T>> response) {
        onSuccess(response);
    }
}
