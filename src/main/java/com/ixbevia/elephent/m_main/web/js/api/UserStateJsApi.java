/*
 * Gives the page login and logout under the "userState" namespace. login keeps the callback,
 * registers on EventBus and starts flash login through a provider resolved by route. The outcome
 * arrives later as a MainEvent, and loginCallBack answers the page and unregisters. logout clears
 * the session, opens H5HomeActivity with the configured home URL and finishes the activities in
 * the registry.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.ixbevia.annotation.TypeMarker;
import com.ixbevia.appbase.bean.AppConstants;
import com.ixbevia.appbase.route.FlashLoginService;
import com.ixbevia.appbase.route.RouteLauncher;
import com.ixbevia.appbase.route.RouteNavigator;
import com.ixbevia.appbase.ui.ViewHost;
import com.ixbevia.appbase.utils.ActivityRegistry;
import com.ixbevia.appbase.utils.d.SessionManager;
import com.ixbevia.appbase.utils.event.MainEvent;
import com.ixbevia.elephent.m_main.web.js.base.BaseJsApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wendu.dsbridge.CompletionHandler;

@TypeMarker
public class UserStateJsApi extends BaseJsApi {

    public UserStateJsApi(@NonNull ViewHost host) {
        super(host);
    }

    @Override
    public String getNamespace() {
        return "userState";
    }

    //拉起登录
    @JavascriptInterface
    public void login(Object value, final CompletionHandler<String> jsCallback) {
        Log.d("jsApi-->", "登录");
        // Guard for a second login before the first result, since registering the same subscriber
        // twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Overwrites any earlier callback, so only the latest caller is answered.
        this.callback = jsCallback;
        ((FlashLoginService) RouteNavigator.navigateForProvider("/login/FlashLoginManager"))
                .requestFlashLogin(new FlashLoginService.FlashLoginCallback() {
                    // Left empty; the login result is delivered instead as a LOGIN_SUCCESS or
                    // LOGIN_FAIL event.
                    @Override
                    public void onResult(String value) {
                    }
                });
    }

    /**
     * Pending login callback, answered and then left in place by loginCallBack.
     */
    public CompletionHandler<String> callback;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginCallBack(MainEvent event) {
        switch (event.key) {
            case "LOGIN_SUCCESS": {
                sendResponse(callback, "0", null, null);
                EventBus.getDefault().unregister(this);
                break;
            }
            case "LOGIN_FAIL": {
                sendResponse(callback, "-1", null, null);
                EventBus.getDefault().unregister(this);
                break;
            }

        }
    }

    //退出
    @JavascriptInterface
    public void logout(Object value, final CompletionHandler<String> jsCallback) {
        Log.d("jsApi-->", "登出");

        // The session is cleared before navigating to the home page.
        SessionManager.getInstance().clearSession();
        //重定向到初始页
        Bundle bundle = new Bundle();
        // The home page reopens at AppConstants.ApiUrls.oilUrl, passed under the "browser_url"
        // key.
        bundle.putString("browser_url", AppConstants.ApiUrls.oilUrl);
        RouteLauncher.navigateWithBundle("/main/H5HomeActivity", bundle);
        ActivityRegistry.getInstance().finishAllActivities();

    }
}
