/*
 * Adapts WebViewClient events to a WebClientCallback and tracks the URL of the latest navigation.
 * Each override-loading call stores its URL in currentUrl, and load errors reach the callback only
 * when the failing URL equals that value, so errors for other URLs, such as subresources, are not
 * reported. Page start and finish, HTTP errors and key events are passed on around the framework
 * default. SSL errors are cancelled without consulting the callback.
 */
package com.ixbevia.elephent.m_main.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

public class WebClientProxy extends WebViewClient {

    /**
     * Starts as the page's first URL and is replaced on every shouldOverrideUrlLoading call. It is
     * compared by exact string equality, so a trailing slash or a reordered query counts as a
     * different URL.
     */
    private String currentUrl;

    private WebClientCallback callback;

    public WebClientProxy(String currentUrl, WebClientCallback callback) {
        this.currentUrl = currentUrl;
        this.callback = callback;
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // From Marshmallow on, only unsupported-scheme errors reach the framework default, and
        // going back instead skips the report below. Other errors on those versions go straight to
        // the URL check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (error.getErrorCode() == ERROR_UNSUPPORTED_SCHEME) {
                if (view.canGoBack()) {
                    view.goBack();
                    return;
                }
                super.onReceivedError(view, request, error);
            }
        } else {
            super.onReceivedError(view, request, error);
        }
        if (request.getUrl().toString().equals(currentUrl)) {
            if (callback != null) {
                callback.onError(request, error);
            }
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (errorCode == ERROR_UNSUPPORTED_SCHEME) {
                if (view.canGoBack()) {
                    view.goBack();
                    return;
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        if (failingUrl.equals(currentUrl)) {
            if (callback != null) {
                callback.onError(null, null);
            }
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (callback != null) {
            callback.onHttpError(request, errorResponse);
        }
    }


    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Every SSL error stops the load, and onSslError on the callback is not invoked.
        handler.cancel();
    }


    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        if (callback != null) {
            callback.onPageStart(url, bitmap);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (callback != null) {
            callback.onPageEnd(url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Stored before the callback is asked, so an error for this navigation matches in
        // onReceivedError.
        this.currentUrl = url;
        if (callback != null && callback.shouldOverrideUrl(currentUrl)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        this.currentUrl = request.getUrl().toString();
        // Not super: the framework's default would hand the URL to the string variant, which
        // would run the callback's URL handling a second time.
        return callback != null && callback.shouldOverride(request);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if (callback != null && callback.onKeyEvent(event)) {
            return true;
        }
        return super.shouldOverrideKeyEvent(view, event);
    }


}
