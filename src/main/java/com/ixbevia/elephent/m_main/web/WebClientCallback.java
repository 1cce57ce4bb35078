/*
 * Callback set that WebClientProxy forwards navigation, error and key events to. The two override
 * methods answer whether a link is intercepted (true) or loaded by the WebView (false). The HTTP
 * and SSL error hooks default to doing nothing.
 */
package com.ixbevia.elephent.m_main.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

public interface WebClientCallback {
    void onPageStart(String url, Bitmap bitmap);

    void onPageEnd(String url);

    boolean shouldOverrideUrl(String url);

    boolean shouldOverride(WebResourceRequest request);

    /**
     * Both arguments are null when the error arrives through the deprecated error callback.
     */
    void onError(WebResourceRequest request, WebResourceError error);

    default void onHttpError(WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    default void onSslError(SslErrorHandler handler, SslError error) {
    }

    boolean onKeyEvent(KeyEvent event);


}
