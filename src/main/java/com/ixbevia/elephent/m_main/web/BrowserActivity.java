/*
 * Hosts a web page in a DWebView, routed as "/main/BrowserActivity" with the address passed under
 * the "browser_url" extra. initView reads options encoded in the URL's "__webview_options__" query
 * parameter into a MagicParamBean. It sets up the status bar and title bar from them, builds the
 * web view with its WebViewController and bridge APIs, and then loads the address. The title bar
 * and back key both go through handleBack, which lets the page handle "back" when it defines that
 * method and otherwise steps back in history or finishes. pageStatus marks a failed load, and
 * lifecycle changes reach the page as "pause" and "resume".
 */
package com.ixbevia.elephent.m_main.web;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixbevia.appbase.bean.MenuItem2;
import com.ixbevia.appbase.ui.BaseActivity;
import com.ixbevia.appbase.utils.StatusBarHelper;
import com.ixbevia.appbase.widget.LoadingPage;
import com.ixbevia.appbase.widget.SimpleTitleBar;
import com.ixbevia.appbase.widget.pop.MenuAdapter;
import com.ixbevia.appbase.widget.pop.MenuPopupWindow;
import com.ixbevia.elephent.m_main.R;
import com.ixbevia.elephent.m_main.web.js.base.JsApiRegistry;
import com.ixbevia.elephent.m_main.web.js.base.JsEventListener;
import com.ixbevia.elephent.m_main.web.js.bean.JsNavigationBarBean;
import com.ixbevia.elephent.m_main.web.js.bean.MagicParamBean;

import java.util.List;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

@Route(path = "/main/BrowserActivity")
public class BrowserActivity extends BaseActivity implements WebPageCallback, JsEventListener {

    @BindView(R.id.fl_h5_container)
    FrameLayout mFlH5Container;
    @BindView(R.id.iv_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.iv_right)
    ImageView mIvRight;

    @BindView(R.id.tb_browser)
    SimpleTitleBar mSimpleTitleBar;

    @BindView(R.id.fr_adcontain_bottom)
    public FrameLayout mFlAdContainer;
    /**
     * Created on the first menu request and reused after that.
     */
    private MenuPopupWindow popupMenu;

    /**
     * Query parameter whose value is itself a query string made of the keys below.
     */
    public static final String WEBVIEW_OPTIONS_KEY = "__webview_options__";
    public static final String SHOW_LOADING_KEY = "showLoading";
    public static final String FORBID_TITLE_KEY = "forbidTitle";
    //是否是沉浸式状态栏
    public static final String IS_IMMERSIVE_KEY = "isImmersive";
    public static final String NO_GO_BACK_KEY = "noGoBack"; //不返回上一级
    public static final String CURRENT_PAGE_KEY = "currentPage";
    public static final String WHOLE_PAGE_KEY = "wholePage";
    public static final String NEW_PAGE_KEY = "newPage";
    public static final String URL = "browser_url";

    public static final String TITLE = "title";

    public String url;
    public DWebView webView;
    private String jsNamespace;
    public MagicParamBean magicParam;
    // -1 when the page failed to load
    private int pageStatus;

    /**
     * Created in initWebView. It stays null when initView stopped on an empty address, which the
     * lifecycle methods check for.
     */
    public WebViewController webHandler;

    @Override
    public int getLayoutId() {
        return R.layout.main_activity_browser;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (mBundle == null)
            url = "";
        else {
            url = mBundle.getString(URL);
        }
        // A missing bundle or empty address shows the error page and skips building the web view,
        // so webView stays null.
        if (TextUtils.isEmpty(url)) {
            loadingPage.setState(LoadingPage.LoadingState.ERROR);
            pageStatus = -1;
            return;
        }
        jsNamespace = JsApiRegistry.loadDsBridgeScript();
        //request magic param and load url
        String magicEncoded = Uri.parse(url).getQueryParameter(WEBVIEW_OPTIONS_KEY);
        magicParam = new MagicParamBean();
        if (!TextUtils.isEmpty(magicEncoded)) {
            //the placeholder '?' is necessary!
            magicEncoded = "?" + magicEncoded;
            // With the leading '?', the parsed Uri's query is the whole option string, so
            // "?title=Shop&isImmersive=1" yields title "Shop".
            Uri magicUri = Uri.parse(magicEncoded);
            magicParam.title = magicUri.getQueryParameter(TITLE);
            // Options that are empty or absent keep the bean's defaults.
            if (!TextUtils.isEmpty(magicUri.getQueryParameter(SHOW_LOADING_KEY))) {
                magicParam.showLoading = magicUri.getQueryParameter(SHOW_LOADING_KEY);
            }
            if (!TextUtils.isEmpty(magicUri.getQueryParameter(FORBID_TITLE_KEY))) {
                magicParam.forbidTitle = magicUri.getQueryParameter(FORBID_TITLE_KEY);
            }
            if (!TextUtils.isEmpty(magicUri.getQueryParameter(IS_IMMERSIVE_KEY))) {
                magicParam.isImmersive = magicUri.getQueryParameter(IS_IMMERSIVE_KEY);
            }
            if (!TextUtils.isEmpty(magicUri.getQueryParameter(NO_GO_BACK_KEY))) {
                magicParam.noGoBack = magicUri.getQueryParameter(NO_GO_BACK_KEY);
            }
            if (!TextUtils.isEmpty(magicUri.getQueryParameter(CURRENT_PAGE_KEY))) {
                magicParam.currentPage = magicUri.getQueryParameter(CURRENT_PAGE_KEY);
            }
            if (!TextUtils.isEmpty(magicUri.getQueryParameter(WHOLE_PAGE_KEY))) {
                magicParam.wholePage = magicUri.getQueryParameter(WHOLE_PAGE_KEY);
            }
            if (!TextUtils.isEmpty(magicUri.getQueryParameter(NEW_PAGE_KEY))) {
                magicParam.newPage = magicUri.getQueryParameter(NEW_PAGE_KEY);
            }
        }
        // Both steps read magicParam, so they must follow the parsing. The load comes last, after
        // the bridge APIs are registered.
        setupTitleBar();
        initWebView(magicParam, jsNamespace);
        webView.loadUrl(url);
    }

    private void setupTitleBar() {
        // Immersive pages hide the native title bar. Otherwise the status bar is white with dark
        // text.
        if (magicParam.isImmersive()) {
            StatusBarHelper.getInstance().setImmersive(true, this);
            mSimpleTitleBar.setVisibility(View.GONE);
        } else {
            StatusBarHelper.getInstance().setStatusBarColor(R.color.white, this);
            StatusBarHelper.getInstance().setDarkText(true, this);
            // The back icon is hidden when the options set noGoBack.
            mSimpleTitleBar.mIvLeft.setVisibility(magicParam.isNoGoBack() ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(magicParam.title)) {
                mTvTitle.setText(magicParam.title);
            }
            mSimpleTitleBar.setOnTitleBarClickListener(new SimpleTitleBar.OnSimpleTitleBarClickListener() {

                @Override
                public void onLeftClick() {
                    handleBack();
                }

                @Override
                public void onRightClick(int position) {
                    // The right button only reaches the page if the page defines
                    // rightBarBtnClickAction; the check answers asynchronously.
                    webView.hasJavascriptMethod("rightBarBtnClickAction", new OnReturnValue<Boolean>() {
                        @Override
                        public void onValue(Boolean hasMethod) {
                            if (hasMethod) {
                                webHandler.callHandler("rightBarBtnClickAction", null, BrowserActivity.this);
                            }
                        }
                    });
                }
            });
        }
    }

    private void initWebView(MagicParamBean magicParam, String jsNamespace) {
        // The web view must exist before the controller, which receives it, and before the bridge
        // APIs are registered on it.
        webView = new DWebView(mContext);
        webHandler = new WebViewController(this, webView, magicParam, jsNamespace, url);
        mFlH5Container.addView(webView);
        JsApiRegistry.registerApis(webView, this);
    }

    @Override
    protected void onRetry() {
        // Undoes onReload by reloading, clearing the failed mark and making the hidden web view
        // visible again.
        if (webView != null) {
            pageStatus = 0;
            webView.reload();
            webView.setVisibility(View.VISIBLE);
            dismissLoading();
        }
    }

    @Override
    public void onTitle(String title) {
        // The page's own title replaces the bar text only when the options allow reading it.
        if (mTvTitle != null && magicParam.isReadTitle()) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void showLoading(boolean needLoading) {
        if (needLoading) {
            setLoadingState(LoadingPage.LoadingState.LOADING);
        } else if (webView.getVisibility() == View.VISIBLE) {
            dismissLoading();
        }
    }

    @Override
    public void onReload() {
        // Called for a failed load. It hides the page behind the error state and marks pageStatus,
        // so back no longer asks the page.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            dismissLoading();
            setLoadingState(LoadingPage.LoadingState.ERROR);
            pageStatus = -1;
        }
    }

    @Override
    public void onResult(Object result) {
        // Only a null result acts: it steps back in web history when possible, or else closes the
        // activity. Non-null results are ignored.
        if (result == null) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The view is emptied, its history cleared and it is detached from its container
            // before destroy; the controller is told to clean up afterwards.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (webHandler != null) {
            webHandler.onDestroy();
        }
        super.onDestroy();
    }

    private void handleBack() {
        // The page is only asked when it is ready and did not fail. For example, after onReload
        // set pageStatus to -1, back goes straight to onResult(null).
        if (webHandler != null && webHandler.isPageReady() && pageStatus != -1) {
            webView.hasJavascriptMethod("back", new OnReturnValue<Boolean>() {
                @Override
                public void onValue(Boolean hasMethod) {
                    if (hasMethod) {
                        webHandler.callHandler("back", null, BrowserActivity.this);
                    } else {
                        onResult(null);
                    }
                }
            });
        } else {
            onResult(null);
        }
    }

    public boolean showOptionMenu(List<MenuItem2> items) {
        // The menu only opens while the right icon is visible. Otherwise the method returns false
        // so the caller knows nothing was shown.
        if (mIvRight.getVisibility() == View.VISIBLE) {
            if (popupMenu == null) {
                popupMenu = new MenuPopupWindow(BrowserActivity.this, items, new MenuAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(MenuItem2 item, int position) {
                        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                        // The tapped position goes to the page as {"index": position}, so the
                        // third item sends index 2.
                        data.fluentPut("index", Integer.valueOf(position));
                        webHandler.callHandler("optionMenu", new Object[]{data}, BrowserActivity.this);
                        popupMenu.dismiss();
                    }
                });
            } else {
                popupMenu.setItems(items);
            }
            popupMenu.showAsDropDown(mIvRight);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onJsEvent(String name, Object value) {
        // Every event name, listed or not, ends without any action.
        switch (name) {
            case "back":
            case "optionMenu":
            case "pause":
            case "resume":
            case "rightBarBtnClickAction":
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webHandler != null) {
            // Tells the page the activity left the foreground; onResume sends the matching
            // "resume".
            webHandler.callHandler("pause", null, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webHandler != null) {
            webHandler.callHandler("resume", null, this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    public void setRightIconVisibility(int visibility) {
        mIvRight.setVisibility(visibility);
    }

    public boolean setNavigationBar(JsNavigationBarBean bean) {
        // Returns whatever the title bar reports after applying the page's icon, text, font, color
        // and width.
        return mSimpleTitleBar.setRightContent(bean.icon, bean.text, bean.font, bean.textColor, bean.width);
    }
}
