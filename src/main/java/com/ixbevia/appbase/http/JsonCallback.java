/*
 * An OkGo callback that turns the response body into T, where T comes from the subclass's declared
 * generic superclass. A String T returns the raw body text; any other T is parsed from JSON with a
 * new Gson instance.
 */
package com.ixbevia.appbase.http;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract  class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;

        T data = null;
        String responseData = body.string();
        Gson gson = new Gson();

        Type genType = getClass().getGenericSuperclass();
        // The cast to Class requires T to be a plain class, such as in new JsonCallback<User>(){}.
        // A parameterized T like List<User> makes this cast throw.
        Class<?> type = (Class<?>) ((ParameterizedType) genType).getActualTypeArguments()[0];

        if (type == String.class) {
            data = (T) responseData;
        } else {
            data = (T) gson.fromJson(responseData, type);
        }
        return data;
    }

    /**
     * Cached results are delivered through onSuccess, like network ones.
     */
    @Override
    public void onCacheSuccess(com.lzy.okgo.model.Response<T> response) {
        onSuccess(response);
    }
}
