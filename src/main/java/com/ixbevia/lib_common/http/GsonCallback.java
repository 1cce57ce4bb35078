/*
 * Turns an OkGo response body into the subclass's type argument: String gets the raw text, any
 * other class goes through Gson, and a cached result reaches onSuccess like a network one.
 */
package com.ixbevia.lib_common.http;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class GsonCallback<T> extends AbsCallback<T> {
    /**
     * 主要作用是解析网络返回的 response 对象,生产onSuccess回调中需要的数据对象
     *
     * @param response 需要转换的对象
     * @return 转换后的结果
     * @throws Throwable 转换过程出现了异常
     */
    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        // 不管范型如何写,这里统一获取原始的数据,并不进行解析
        String s = body.string();
        //以下代码是通过泛型解析实际参数,泛型必须传
        Type genType = getClass().getGenericSuperclass();
        // Needs a subclass naming T as a plain class, e.g. new GsonCallback<User>(){...}; a
        // parameterized T such as List<User> fails the Class cast.
        Class<T> clazz = (Class<T>) ((ParameterizedType) genType).getActualTypeArguments()[0];

        if (clazz == String.class) {
            return (T) s;
        } else {
            return new Gson().fromJson(s, clazz);
        }
    }

    @Override
    public void onCacheSuccess(com.lzy.okgo.model.Response<T> data) {
        onSuccess(data);
    }
}
