package com.ixbevia.lib_thirdpay.pay.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * 支付url管理
 */
public class PayUrlHandler {
    public static final String REDIRECT_URL_KEY = "redirect_url";
    //当前加载的url
    private String mCurrentUrl;
    /**
     * Decoded redirect_url value of the URL last passed to handleUrlLoading or loadUrl; null when
     * that URL had no such parameter or could not be parsed.
     */
    private String mRedirectUrl;

    //外部intent打开过的url
    private String mLastIntentUrl;

    public static boolean isTenpayUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        //拦截规则为wap网页支付，Scheme为https://wx.tenpay.com
        String lowerCaseUrl = url.toLowerCase();

        return lowerCaseUrl.startsWith("https://wx.tenpay.com");
    }

    /**
     * Records url and its redirect value, then returns false so that the WebView goes on loading
     * url itself.
     */
    public boolean handleUrlLoading(String url) {
        mCurrentUrl = url;

        //提取重定向地址
        mRedirectUrl = extractRedirectUrl(url);
        //H5支付和正常网页返回都不处理
        return false;
    }

    public boolean loadUrl(WebView webView, String url, Map<String, String> additionalHttpHeaders) {
        mCurrentUrl = url;
        //提取重定向地址
        mRedirectUrl = extractRedirectUrl(url);
        webView.loadUrl(url, additionalHttpHeaders);
        return true;
    }

    /**
     * getQueryParameter throws for URIs that are not hierarchical, such as mailto:x, so any
     * exception yields null, the same as a missing key.
     */
    private String extractRedirectUrl(String url) {
        try {
            return Uri.parse(url).getQueryParameter(REDIRECT_URL_KEY);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isWeixinScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        //拦截规则为h5支付，Scheme为weixin://
        String lowerCaseUrl = url.toLowerCase();
        return lowerCaseUrl.startsWith("weixin://");
    }

    public boolean openExternalUrlInWebView(WebView webView, String url) {
        mLastIntentUrl = url;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The WebView's context may not be an Activity, so a new task is needed to start
            // another app from it; if no app can handle the URL, the exception leads to a false
            // return.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webView.getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean openExternalUrl(@NonNull Context context, @NonNull String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isRedirectUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The match ignores case, and it is also false when no redirect URL was recorded, because
        // equalsIgnoreCase(null) returns false.
        return url.equalsIgnoreCase(mRedirectUrl);

    }

    public boolean isInterceptEnabled() {
        return false;
    }
}
