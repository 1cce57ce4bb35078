package com.ixbevia.lib_common.http;

import com.ixbevia.lib_common.ui.mvp.model.ApiResult;
import com.ixbevia.lib_common.util.Base64Utils;
import com.c.a.j.f_2;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class ResultCallback<T> extends com.c.a.c.a_2<ApiResult<T>> {

    @Override
    public ApiResult<T> a(Response response) throws Throwable {
        return parseBody(response);
    }

    public ApiResult<T> parseBody(Response response) throws Throwable {
        ResponseBody body = response.body();
        // A missing body yields null rather than an exception.
        if (body == null) return null;
        // string() consumes the body, which can be read only once. The anonymous subclass supplies
        // ApiResult<T> as the target type.
        return Base64Utils.decode(body.string(), new com.google.a.c.a_2<ApiResult<T>>() {
        }.getType());
    }

    @Override
    public void a(f_2<ApiResult<T>> response) {
        b(response);
    }
}
