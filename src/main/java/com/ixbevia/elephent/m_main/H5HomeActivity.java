/*
 * Shows the home web page in a DWebView built in code and added to a FrameLayout, with no title
 * bar. initView picks the url, sets the isImmersive and noGoBack flags for the controller,
 * registers the JS APIs and defers the load until PrivacyGate calls back. The activity is also the
 * controller's WebPageCallback. showLoading, onReload and onRetry switch between the loading page,
 * the error page and the web view. Pause and resume are passed on to the page as JS events. The
 * back key walks the web history before leaving the screen.
 */
package com.ixbevia.elephent.m_main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixbevia.appbase.bean.AppConstants;
import com.ixbevia.appbase.route.RoutePaths;
import com.ixbevia.appbase.ui.BaseActivity;
import com.ixbevia.appbase.utils.StatusBarHelper;
import com.ixbevia.appbase.widget.LoadingPage;
import com.ixbevia.elephent.m_main.privacy.PrivacyGate;
import com.ixbevia.elephent.m_main.web.BrowserActivity;
import com.ixbevia.elephent.m_main.web.WebPageCallback;
import com.ixbevia.elephent.m_main.web.WebViewController;
import com.ixbevia.elephent.m_main.web.js.base.JsApiRegistry;
import com.ixbevia.elephent.m_main.web.js.base.JsEventListener;
import com.ixbevia.elephent.m_main.web.js.bean.MagicParamBean;

import wendu.dsbridge.DWebView;

/**
 * 首页: the app's home H5 page (browser_url, else AppConstants.ApiUrls.oilUrl) in a full-screen web view, with the
 * same WebViewController and JS APIs as BrowserActivity but no title bar.
 */
@Route(path = RoutePaths.H5_HOME_ACTIVITY_PATH)
public class H5HomeActivity extends BaseActivity implements WebPageCallback, JsEventListener {
    public String url;
    public DWebView webView;
    public WebViewController webHandler;

    @Override
    public int getLayoutId() {
        return R.layout.main_activity_h5_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // mBundle is null when the screen starts without extras. A missing or empty url falls back
        // to oilUrl.
        url = mBundle == null ? null : mBundle.getString(BrowserActivity.URL);
        if (TextUtils.isEmpty(url)) {
            url = AppConstants.ApiUrls.oilUrl;
        }
        MagicParamBean magicParam = new MagicParamBean();
        magicParam.isImmersive = MagicParamBean.TRUE_VALUE;
        magicParam.noGoBack = MagicParamBean.TRUE_VALUE;
        // The activity's own status bar is made immersive to match the isImmersive flag given to
        // the controller.
        StatusBarHelper.getInstance().setImmersive(true, this);
        webView = new DWebView(mContext);
        // The controller and registerApis work on the same webView instance that is placed in the
        // container.
        webHandler = new WebViewController(this, webView, magicParam, JsApiRegistry.loadDsBridgeScript(), url);
        ((FrameLayout) findViewById(R.id.fl_h5_container)).addView(webView);
        JsApiRegistry.registerApis(webView, this);
        // The url loads only inside the gate's callback, so until the check calls back the web
        // view stays empty.
        PrivacyGate.getInstance().check(() -> webView.loadUrl(url));
    }

    @Override
    protected void onRetry() {
        // onRetry undoes onReload: it reloads, makes the view visible again and removes the error
        // page.
        if (webView != null) {
            webView.reload();
            webView.setVisibility(View.VISIBLE);
            dismissLoading();
        }
    }

    @Override
    public void onTitle(String title) {
    }

    @Override
    public void showLoading(boolean loading) {
        if (loading) {
            setLoadingState(LoadingPage.LoadingState.LOADING);
        } else if (webView.getVisibility() == View.VISIBLE) {
            dismissLoading();
        }
    }

    @Override
    public void onReload() {
        if (webView != null) {
            // The web view is hidden so that the ERROR loading state is what the user sees.
            webView.setVisibility(View.GONE);
            setLoadingState(LoadingPage.LoadingState.ERROR);
        }
    }

    @Override
    public void onResult(Object result) {
        // A null result behaves like the back key. It goes back one web page when there is
        // history, otherwise it leaves the screen.
        if (result == null) {
            onBackPressed();
        }
    }

    @Override
    public void onJsEvent(String event, Object value) {
    }

    @Override
    public void onBackPressed() {
        // Web history is used up first, so the activity closes only from the first page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webHandler != null) {
            // The page receives PAUSE, with no value, each time the activity pauses. RESUME is
            // sent the same way.
            webHandler.callHandler(JsEventListener.PAUSE, null, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webHandler != null) {
            webHandler.callHandler(JsEventListener.RESUME, null, this);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (webHandler != null) {
            // The controller is released after its web view has already been destroyed and the
            // field cleared.
            webHandler.onDestroy();
        }
        super.onDestroy();
    }
}
