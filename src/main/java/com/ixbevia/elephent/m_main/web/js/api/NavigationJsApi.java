/*
 * Lets web pages change the native title bar of the hosting BrowserActivity under the
 * "navigationBar" namespace: the title, option-menu buttons, right-icon visibility and a full
 * right-bar setup. JavascriptInterface calls run off the UI thread, so each view change is posted
 * to ThreadManager's main handler. In most handlers the target is whichever activity is on top
 * when the posted task runs, checked with instanceof BrowserActivity. Depending on the handler,
 * the reply is sent right after posting or from inside the posted task.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.ixbevia.annotation.TypeMarker;
import com.ixbevia.appbase.ui.ViewHost;
import com.ixbevia.appbase.utils.ActivityRegistry;
import com.ixbevia.appbase.utils.GsonUtils;
import com.ixbevia.appbase.utils.ThreadManager;
import com.ixbevia.elephent.m_main.web.BrowserActivity;
import com.ixbevia.elephent.m_main.web.js.base.BaseJsApi;
import com.ixbevia.elephent.m_main.web.js.bean.JsNavigationBarBean;

import wendu.dsbridge.CompletionHandler;

/**
 * @description: 导航栏设置API
 */
@TypeMarker
public class NavigationJsApi extends BaseJsApi {

    public NavigationJsApi(@NonNull ViewHost host) {
        super(host);
    }

    @Override
    public String getNamespace() {
        return "navigationBar";
    }

    /**
     * 设置主标题
     */
    @JavascriptInterface
    public void setTitle(final Object args, final CompletionHandler<String> jsCallback) {
        if (args == null) {
            return;
        }

        final JsNavigationBarBean navigationBar = GsonUtils.fromJson(args.toString(), JsNavigationBarBean.class);

        final String title = navigationBar.title;
        final String subtitle = navigationBar.subtitle;

        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The top activity is checked again inside the task because it can change between
                // posting and running. The title is applied only when a BrowserActivity is on top.
                if (ActivityRegistry.getInstance().getTopActivity() instanceof BrowserActivity) {
                    ((BrowserActivity) ActivityRegistry.getInstance().getTopActivity()).onTitle(title);
                }
            }
        });

        // Success is sent right after posting, before the title is applied and even when no
        // BrowserActivity ends up on top.
        sendResponse(jsCallback, "0", null, null);
    }

    @JavascriptInterface
    public void setOptionMenu(final Object args, final CompletionHandler<String> jsCallback) {
        if (args == null) {
            return;
        }
        final JsNavigationBarBean menuBean = GsonUtils.fromJson(args.toString(), JsNavigationBarBean.class);

        // A null or empty button list returns with no response.
        if(menuBean.btnLists == null || menuBean.btnLists.size() <= 0){
            return;
        }

        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The reply is sent from the UI thread once showOptionMenu reports whether the
                // buttons were applied. False becomes "-1" with a message that the right button is
                // hidden, and no reply is sent if no BrowserActivity is on top.
                if (ActivityRegistry.getInstance().getTopActivity() instanceof BrowserActivity) {
                    boolean value = ((BrowserActivity) ActivityRegistry.getInstance().getTopActivity()).showOptionMenu(menuBean.btnLists);
                    if (value) {
                        sendResponse(jsCallback, "0", null, null);
                    }else {
                        sendResponse(jsCallback, "-1", "已经隐藏导航栏右边按钮，无法设置", null);
                    }
                }
            }
        });
    }

    /**
     * 显示导航栏右边按钮
     */
    @JavascriptInterface
    public void showOptionMenu(final Object args, final CompletionHandler<String> jsCallback) {
        // The args are ignored. Only the right icon is made visible, and success is reported
        // without waiting for the posted task.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (ActivityRegistry.getInstance().getTopActivity() instanceof BrowserActivity) {
                        ((BrowserActivity)ActivityRegistry.getInstance().getTopActivity()).setRightIconVisibility(View.VISIBLE);
                }
            }
        });
        sendResponse(jsCallback, "0", null, null);
    }

    /**
     * 隐藏导航栏右边按钮
     */
    @JavascriptInterface
    public void hideOptionMenu(final Object args, final CompletionHandler<String> jsCallback) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE hides the icon but keeps its layout space, unlike GONE.
                if (ActivityRegistry.getInstance().getTopActivity() instanceof BrowserActivity) {
                        ((BrowserActivity)ActivityRegistry.getInstance().getTopActivity()).setRightIconVisibility(View.INVISIBLE);
                }
            }
        });
        sendResponse(jsCallback, "0", null, null);
    }

    /**
     * 设置导航栏右按钮
     */
    @SuppressLint("JavascriptInterface")
    @JavascriptInterface
    public void web_setNavigationRightBarButton(final Object args, final CompletionHandler<String> jsCallback) {
        // Unlike the other setters, null args here get an explicit "-1" reply.
        if (args == null) {
            sendResponse(jsCallback, "-1", "设置数据不能为空", null);
            return;
        }

        final JsNavigationBarBean menuBean = GsonUtils.fromJson(args.toString(), JsNavigationBarBean.class);

        // The BrowserActivity is captured on the calling thread, so the posted task updates that
        // activity even if another one comes to the front. If a different activity is on top at
        // call time, no reply is sent.
        if (ActivityRegistry.getInstance().getTopActivity() instanceof BrowserActivity) {
            final BrowserActivity browser = (BrowserActivity) ActivityRegistry.getInstance().getTopActivity();
            ThreadManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    boolean value = browser.setNavigationBar(menuBean);
                    // The boolean from setNavigationBar maps to "0" or "-1".
                    sendResponse(jsCallback, value ? "0" : "-1", null, null);
                }
            });

        }
    }

}
