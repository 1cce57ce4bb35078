/*
 * Configures a WebView and decides, link by link, whether the app handles a URL natively or lets
 * the WebView load it. The constructor stores its inputs and then installs a WebClientProxy and a
 * ChromeClientProxy whose anonymous callbacks drive the flags below. Page start clears navigating,
 * progress injects the script and marks readiness, and page finish resets injection. Both
 * override-loading paths end in handleUrl. callHandler sends calls into page JavaScript through
 * the DWebView bridge.
 */
package com.ixbevia.elephent.m_main.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ixbevia.appbase.route.RouteLauncher;
import com.ixbevia.appbase.utils.ActivityRegistry;
import com.ixbevia.appbase.utils.AppUtils2;
import com.ixbevia.appbase.utils.ContextUtils;
import com.ixbevia.appbase.utils.UserAgentUtils;
import com.ixbevia.appbase.utils.DevConfig;
import com.ixbevia.appbase.utils.analytics.EventTracker;
import com.ixbevia.elephent.m_main.H5HomeActivity;
import com.ixbevia.elephent.m_main.R;
import com.ixbevia.elephent.m_main.web.js.base.JsEventListener;
import com.ixbevia.elephent.m_main.web.js.bean.MagicParamBean;
import com.ixbevia.lib_thirdpay.pay.webview.PayUrlHandler;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class WebViewController {
    WebPageCallback pageCallback;

    String startUrl;
    /**
     * 注入js代码
     */
    String script;
    ChromeClientProxy chromeClient;
    WebClientProxy webClient;
    WebView mWebView;
    /**
     * Set once the script has been sent for the current page and cleared in onPageEnd, so each
     * page load gets the script once.
     */
    boolean scriptInjected;
    /**
     * Set from the request form on Nougat and later and read by the string form. While it is true,
     * links load in the WebView without routing.
     */
    boolean redirected = false;
    /**
     * Set once progress reaches 80 and never cleared here, so after the first such page
     * isPageReady depends only on the URL check.
     */
    private boolean progressDone;
    private boolean navigating;
    /**
     * Non-null only from a URL that isTenpayUrl accepts until the next http(s) link that reaches
     * the pay checks in handleUrl.
     */
    private PayUrlHandler payHandler;


    /**
     * Never null after construction, since a missing bean is replaced with a default one.
     */
    MagicParamBean magicParam;

    public WebViewController(WebPageCallback pageCallback, WebView webView, MagicParamBean magicBean, String postScript, String url) {
        this.startUrl = url;
        this.script = postScript;
        if (magicBean != null) {
            this.magicParam = magicBean;
        } else {
            magicParam = new MagicParamBean();
        }
        this.pageCallback = pageCallback;
        this.mWebView = webView;
        // Runs last because initWebClient hands startUrl to WebClientProxy, and the callbacks read
        // the other fields.
        this.init();
    }

    private void init() {
        configureSettings();
        initWebClient();
        initChromeClient();
        mWebView.setWebViewClient(webClient);
        mWebView.setWebChromeClient(chromeClient);

    }

    private void configureSettings() {
        final WebSettings webSettings = mWebView.getSettings();
        // A process-wide switch, on in debug builds or dev mode, that affects every WebView in the
        // app.
        DWebView.setWebContentsDebuggingEnabled(AppUtils2.isAppDebug() || DevConfig.isDevMode());
        String oldAgent = webSettings.getUserAgentString();
        String newAgent = UserAgentUtils.getUserAgent(oldAgent);
        webSettings.setUserAgentString(newAgent);
        CookieManager.getInstance().acceptCookie();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCachePath(ContextUtils.getContext().getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 使内容大小适应屏幕大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Fixed at 100 so that the system font size setting does not scale page text.
        webSettings.setTextZoom(100);
        //多窗口
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
    }

    private void initChromeClient() {
        chromeClient = new ChromeClientProxy(new ChromeCallback() {
            @Override
            public void onProgress(int newProgress) {
                if (navigating) {
                    return;
                }
                // One event at 80 or above both injects the script (if not yet in) and records
                // readiness, so a first event of 100 does both.
                if (newProgress >= 30 && !scriptInjected) {

                    //注入js代码
                    scriptInjected = true;
                    // Sent as a javascript: URL at the first progress event of 30 or more; a null
                    // script is sent as the text null.
                    mWebView.loadUrl("javascript:" + script);
                }
                // Example: events 10, 40 and 90 inject at 40 and mark readiness at 90, and a
                // single event of 100 does both.
                if (newProgress >= 80 && !progressDone) {
                    progressDone = true;
                }
            }

            @Override
            public void onTitle(String title) {
                if (pageCallback != null) {
                    pageCallback.onTitle(title);
                }
            }

            @Override
            public boolean chooseFile(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return false;
            }
        });
    }

    private void initWebClient() {
        webClient = new WebClientProxy(startUrl, new WebClientCallback() {
            @Override
            public void onPageStart(String url, Bitmap bitmap) {
                navigating = false;
                // The loading indicator is used only when the page options ask for it, and
                // onPageEnd hides it under the same check.
                if (pageCallback != null && magicParam.isShowLoading()) {
                    pageCallback.showLoading(true);
                }
            }

            @Override
            public void onPageEnd(String url) {
                if (pageCallback != null && magicParam.isShowLoading()) {
                    pageCallback.showLoading(false);
                }
                scriptInjected = false;

                if (url.contains("change-wechat")) {
                    EventTracker.onEvent("mine_setting_wx_succeed");
                }

            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverride(WebResourceRequest request) {
                Uri uri = request.getUrl();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // On Nougat and later a server redirect is never routed: the WebView follows
                    // it, and the flag is kept for the string form.
                    redirected = request.isRedirect();
                    if (redirected) {
                        return false;
                    }
                }


                // A null result means the URL had no scheme, and the WebView loads it.
                Boolean result = handleUrl(uri);
                if (result != null) {
                    return result.booleanValue();
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrl(String url) {
                Uri uri = Uri.parse(url);
                // Holds the last request-form value, so on releases before Nougat it is always
                // false here.
                if (redirected) {
                    return false;
                } else {
                    Boolean result = handleUrl(uri);
                    if (result != null) {
                        return result.booleanValue();
                    }
                }
                return false;
            }

            @Override
            public void onError(WebResourceRequest request, WebResourceError error) {
                // Only errors for the tracked current URL arrive here, and each one asks the host
                // to reload.
                if (pageCallback != null) pageCallback.onReload();
            }


            @Override
            public boolean onKeyEvent(KeyEvent event) {
                return false;
            }


        });
    }

    /**
     * Returns true to intercept a link, false to let the WebView load it, and null when the URI
     * has no scheme or when an http(s) link ends a pay flow without matching its redirect. For
     * http(s) links, the link's own options are checked first, then the page's options, then the
     * pay state.
     */
    @Nullable
    private Boolean handleUrl(Uri uri) {
        if (!TextUtils.isEmpty(uri.getScheme())) {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {


                // The options parameter holds its own query string, decoded by getQueryParameter,
                // and the ? prefix lets Uri parse it. Example:
                // __webview_options__=newPage%3D1%26wholePage%3D0 gives the query
                // newPage=1&wholePage=0. Without the parameter the text becomes ?null, and no
                // option is found.
                Uri options = Uri.parse("?" + uri.getQueryParameter("__webview_options__"));
                // Keeps the bean defaults except where the link gives an option that is present
                // and not empty.
                MagicParamBean magicParamBean = new MagicParamBean();
                if (!TextUtils.isEmpty(options.getQueryParameter("currentPage"))) {
                    magicParamBean.currentPage = options.getQueryParameter("currentPage");
                }

                if (!TextUtils.isEmpty(options.getQueryParameter("wholePage"))) {
                    magicParamBean.wholePage = options.getQueryParameter("wholePage");
                }

                if (!TextUtils.isEmpty(options.getQueryParameter("newPage"))) {
                    magicParamBean.newPage = options.getQueryParameter("newPage");
                }

                // A link asking for a new page opens through the native router, whatever the page
                // state.
                if (magicParamBean.isNewPage()) {
                    RouteLauncher.navigate(uri.toString());
                    return true;
                }

                // Once this page is in whole-page mode, every later http(s) link without the
                // new-page option loads in place.
                if (magicParam.isWholePage()) {
                    return false;
                }

                if (magicParamBean.isWholePage()) {
                    // Stored on the page's own bean, so the check above also consults it for later
                    // links.
                    magicParam.wholePage = MagicParamBean.TRUE_VALUE;
                    return false;
                }

                if (magicParamBean.isCurrentPage()) {
                    return false;
                }

                // 微信支付相关
                if (PayUrlHandler.isTenpayUrl(uri.toString())) {
                    // Each such URL starts a fresh pay handler. The handler decides this load and
                    // is kept to recognise the flow's redirect and WeChat jump.
                    payHandler = new PayUrlHandler();
                    return payHandler.handleUrlLoading(uri.toString());  // 如果为 true 表示拦截，false 则放行
                } else {
                    // With no pay flow in progress, a plain http(s) link is routed natively and
                    // not loaded here.
                    if (payHandler == null) {
                        // 交给原生路由处理，返回true 就是拦截了
                        RouteLauncher.navigate(uri.toString());
                        return true;
                    } else if (payHandler.isRedirectUrl(uri.toString())) { // 支付的重定向
                        boolean interceptEnabled = payHandler.isInterceptEnabled();
                        // The redirect ends the pay flow, and the handler's setting decides
                        // whether that redirect loads here.
                        payHandler = null;
                        return interceptEnabled;
                    } else {
                        // Any other link also ends the flow. handleUrl then returns null, so this
                        // one link loads in the WebView.
                        payHandler = null;
                    }
                }
            } else if ("elephantOil".equalsIgnoreCase(scheme)) {
                //打开新的native
                RouteLauncher.navigate(uri.toString());
                return true;
            } else if (TextUtils.equals(uri.getScheme(), "wechat") || TextUtils.equals(uri.getScheme(), "weixin")) {
                // 微信协议，直接调起微信app
                boolean res = false;
                // During a pay flow the handler opens WeChat from the WebView; otherwise the link
                // is opened from the current activity.
                boolean isJumpWeixin = (payHandler != null && payHandler.isWeixinScheme(uri.toString()));
                if (isJumpWeixin) {
                    res = payHandler.openExternalUrlInWebView(mWebView, uri.toString());
                } else {
                    res = PayUrlHandler.openExternalUrl(ActivityRegistry.getInstance().getCurrentActivity(), uri.toString());
                }
                // False means WeChat could not be opened. The link is still intercepted.
                if (!res) {
                    Toast.makeText(ActivityRegistry.getInstance().getCurrentActivity(), R.string.please_install_wechat, Toast.LENGTH_SHORT).show();
                }
                return true;
            } else {
                // Any other scheme, such as tel or sms, goes to the system as a view intent and is
                // always intercepted, even when no app takes it.
                launchViewIntent(uri);
                return true;
            }
        }
        return null;
    }

    private void launchViewIntent(Uri uri) {
        try {
            // 处理其他协议的URL，比如 mms、sms、tel 协议，或者唤起已安装的App
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            // Started from the registered H5HomeActivity. A failure, such as no app for the
            // scheme, is only printed.
            ActivityRegistry.getInstance().findActivity(H5HomeActivity.class).startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires mWebView to be a DWebView and does nothing after onDestroy. The callback gets the
     * method name with the JS return value; a null callback sends without waiting for a result.
     */
    public void callHandler(final String methodName, Object args[], final JsEventListener callback) {
        if (mWebView != null) {
            // Null args with a callback use the no-argument bridge call; null args without a
            // callback go to the send-only call with null.
            if (args == null && callback != null) {
                ((DWebView) mWebView).callHandler(methodName, new OnReturnValue<Object>() {

                    @Override
                    public void onValue(Object result) {
                        callback.onJsEvent(methodName, result);
                    }
                });
            } else {
                if (callback == null) {
                    ((DWebView) mWebView).callHandler(methodName, args);
                } else {

                    ((DWebView) mWebView).callHandler(methodName, args, new OnReturnValue<Object>() {

                        @Override
                        public void onValue(Object result) {
                            callback.onJsEvent(methodName, result);
                        }
                    });
                }

            }
        }
    }

    /**
     * Page callbacks check for null, so WebView events after this no longer reach the host.
     */
    public void onDestroy() {
        pageCallback = null;
        mWebView = null;
    }

    public boolean isPageReady() {
        // Reads mWebView, so it must be called before onDestroy. It is true only when the current
        // URL passes the base-URL check and progress has at some point reached 80.
        return AppUtils2.isBaseUrl(mWebView.getUrl()) && progressDone;
    }
}
