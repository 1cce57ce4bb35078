/*
 * Lets web pages drive native navigation under the "jump" namespace: routing to a path, opening a
 * start page, closing the top activity, unwinding the stack by a count, or returning to the home
 * activity or the root. Each handler that reads args parses them with GsonUtils into JsJumpBean
 * and acts on the shared ActivityRegistry stack, mostly through its top activity. Some handlers
 * answer the page with code "0" through sendResponse, and others send no reply.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.ixbevia.annotation.TypeMarker;
import com.ixbevia.appbase.route.RouteLauncher;
import com.ixbevia.appbase.ui.ViewHost;
import com.ixbevia.appbase.utils.ActivityRegistry;
import com.ixbevia.appbase.utils.GsonUtils;
import com.ixbevia.elephent.m_main.H5HomeActivity;
import com.ixbevia.elephent.m_main.web.BrowserActivity;
import com.ixbevia.elephent.m_main.web.js.base.BaseJsApi;
import com.ixbevia.elephent.m_main.web.js.base.JsEventListener;
import com.ixbevia.elephent.m_main.web.js.bean.JsJumpBean;

import wendu.dsbridge.CompletionHandler;

@TypeMarker
public class GoPageJsApi extends BaseJsApi {

    public GoPageJsApi(@NonNull ViewHost host) {
        super(host);
    }

    /**
     * 返回首页
     */
    @JavascriptInterface
    public void backToHome(Object args, CompletionHandler<String> jsCallback) {
        // Asks the registry to pop back to H5HomeActivity and then reports success. The args are
        // ignored.
        ActivityRegistry.getInstance().popToClass(H5HomeActivity.class);
        sendResponse(jsCallback, "0", null, null);
    }

    @Override
    public String getNamespace() {
        return "jump";
    }

    /**
     * 页面路由跳转
     */
    @JavascriptInterface
    public void routeToPath(Object args, CompletionHandler<String> jsCallback) {
        if (args == null)
        {
            return;
        }
        //{"animation":1,"path":"Home"}
        JsJumpBean jumpBean = GsonUtils.fromJson(args.toString(), JsJumpBean.class);
        // A missing path skips navigation, but the page still receives code "0".
        if (jumpBean.getPath() != null) {
            RouteLauncher.navigateWithBundle(jumpBean.getPath(), null);
        }
        sendResponse(jsCallback, "0", null, null);
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void popWindow(Object args, CompletionHandler<String> jsCallback) {
        if (args == null)
        {
            return;
        }
        //{"animation":1,"path":"Home"}
        JsJumpBean jumpBean = GsonUtils.fromJson(args.toString(), JsJumpBean.class);
        // If the bean is non-null and asks for anything other than NOANIM, the top activity
        // finishes with its default transition. A null bean or NOANIM takes the else branch, where
        // overridePendingTransition(0,0) after finish suppresses the exit animation. No reply is
        // sent in either case.
        if (jumpBean != null && jumpBean.animation != JsJumpBean.NOANIM) {
            ActivityRegistry.getInstance().getTopActivity().finish();
        } else {
            Activity activity = ActivityRegistry.getInstance().getTopActivity();
            activity.finish();
            activity.overridePendingTransition(0,0);
        }
    }

    /**
     * 返回指定页面
     */
    @JavascriptInterface
    public void popTo(Object args, CompletionHandler<String> jsCallback) {
        if (args == null)
        {
            return;
        }
        //{"animation":1,"index":1,jsFunName: ""}
        final JsJumpBean jumpBean = GsonUtils.fromJson(args.toString(), JsJumpBean.class);
        // Clamps the pop count: the sign of index is dropped and the count is capped at one less
        // than the stack size, so the bottom activity stays. Example: index -5 with 3 activities
        // gives abs 5 >= 3, so the count is 2; index 1 gives 1.
        final int index = Math.abs(jumpBean.index) >= ActivityRegistry.getInstance().getActivityCount() ?
                ActivityRegistry.getInstance().getActivityCount() - 1 : Math.abs(jumpBean.index);
        // Before popping, if jsFunName is set and the top is a BrowserActivity with a webHandler,
        // that JS function is called on the page about to close. It gets no arguments and a
        // listener that ignores events.
        if (!TextUtils.isEmpty(jumpBean.jsFunName) && ActivityRegistry.getInstance().getTopActivity() instanceof BrowserActivity && ((BrowserActivity) ActivityRegistry.getInstance().getTopActivity()).webHandler != null) {
            ((BrowserActivity) ActivityRegistry.getInstance().getTopActivity()).webHandler.callHandler(jumpBean.jsFunName, null, new JsEventListener() {
                @Override
                public void onJsEvent(String type, Object param) {
                }
            });
        }
        if (jumpBean.animation == JsJumpBean.USEANIM) {
            // Finishes the top activity index times, so a count of zero leaves the stack
            // untouched.
            for (int i = 0; i < index; i++) {
                ActivityRegistry.getInstance().finishTop();
            }
        } else {
            for (int i = 0; i < index; i++) {
                ActivityRegistry.getInstance().finishTop();
            }
        }
    }

    /**
     * 返回到初始化页面
     */
    @JavascriptInterface
    public void popToRoot(Object args, CompletionHandler<String> jsCallback) {
        if (args == null)
        {
            return;
        }
        //{"animation":1,"path":"Home"}
        JsJumpBean jumpBean = GsonUtils.fromJson(args.toString(), JsJumpBean.class);
        // Passes null as the target class to return to the initial page, as the method's
        // description states. No response is sent.
        ActivityRegistry.getInstance().popToClass(null);
    }

    /**
     * 打开新页面
     */
    @JavascriptInterface
    public void web_openNewWindow(Object args, CompletionHandler<String> jsCallback) {
        if (args == null) {
            return;
        }
        JsJumpBean jumpBean = GsonUtils.fromJson(args.toString(), JsJumpBean.class);
        // Navigates only for a non-empty startPage, and replies "0" only then. An empty or missing
        // startPage gets no reply.
        if(!TextUtils.isEmpty(jumpBean.startPage)){
            RouteLauncher.navigate(jumpBean.startPage);
            sendResponse(jsCallback, "0", null, null);
        }
    }

}
