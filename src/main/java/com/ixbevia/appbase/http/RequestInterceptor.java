/*
 * OkHttp interceptor that reads the token from SessionManager on each request, so a login or
 * logout applies to the next call without rebuilding the client.
 */
package com.ixbevia.appbase.http;

import android.text.TextUtils;

import com.ixbevia.appbase.utils.d.SessionManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the logged-in session's token to every request as the "token" header.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = SessionManager.getInstance().getToken();
        // An empty token leaves the request as it is, and a token header the caller already set is
        // kept.
        if (!TextUtils.isEmpty(token) && request.header("token") == null) {
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
