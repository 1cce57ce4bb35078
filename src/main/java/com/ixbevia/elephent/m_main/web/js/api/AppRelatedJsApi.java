/*
 * Exposes app-level actions to page JavaScript under the app namespace: launching or checking
 * installed apps by package name, opening URLs and system settings, reading and writing the
 * clipboard, reporting the version code and restyling the status bar. Each method parses the
 * payload's string form as JSON into one shared bean type and acts on whatever activity the
 * registry reports as current. Replies go through the base class's sendResponse, with code "0" for
 * success or "-1" with a message. Several methods return without any reply when the payload is
 * null.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.ixbevia.annotation.TypeMarker;
import com.ixbevia.appbase.bean.AppInfo;
import com.ixbevia.appbase.ui.ViewHost;
import com.ixbevia.appbase.utils.ActivityRegistry;
import com.ixbevia.appbase.utils.AppUtils;
import com.ixbevia.appbase.utils.AppUtils2;
import com.ixbevia.appbase.utils.ClipboardUtils;
import com.ixbevia.appbase.utils.GsonUtils;
import com.ixbevia.appbase.utils.StatusBarHelper;
import com.ixbevia.elephent.m_main.R;
import com.ixbevia.elephent.m_main.web.BrowserActivity;
import com.ixbevia.elephent.m_main.web.js.base.BaseJsApi;
import com.ixbevia.elephent.m_main.web.js.base.JsModuleNames;
import com.ixbevia.elephent.m_main.web.js.bean.JsAppRelatedBean;

import java.util.ArrayList;

import wendu.dsbridge.CompletionHandler;

/**
 * app相关功能api
 */
@TypeMarker
public class AppRelatedJsApi extends BaseJsApi {
    public AppRelatedJsApi(@NonNull ViewHost host) {super(host);}

    /**
     * 启动app
     */
    @JavascriptInterface
    public void startApp(Object msg, CompletionHandler<String> handler) {
        if (msg == null) return;
        final JsAppRelatedBean appRelatedBean = GsonUtils.fromJson(msg.toString(), JsAppRelatedBean.class);
        // The installed list is fetched before the bean is checked. The loop compares each package
        // name exactly with appName, so appName must hold a package identifier rather than a
        // display label.
        final ArrayList<AppInfo> installedApps = AppUtils.getInstalledApps(ActivityRegistry.getInstance().getCurrentActivity());
        if (appRelatedBean == null) {
            sendResponse(handler, "-1", "传递的app信息为空", null);
        } else {
            for (AppInfo app : installedApps) {
                if (!TextUtils.isEmpty(app.packageName) && app.packageName.equals(appRelatedBean.appName)) {
                    AppUtils.launchApp(ActivityRegistry.getInstance().getCurrentActivity(), app.packageName);
                    sendResponse(handler, "0", "打开" + appRelatedBean.appName + "成功", null);
                    // The success reply goes out before exit is requested, so the caller is
                    // answered even when closeCurrentApp shuts the app down.
                    if (appRelatedBean.closeCurrentApp) ActivityRegistry.getInstance().exit();
                    return;
                }

            }
            // Reached only when no installed package matched, for example an empty list or a
            // misspelled appName.
            sendResponse(handler, "-1", appRelatedBean.appName + "尚未安装或appName名错误", null);
        }
    }

    /**
     * 打开浏览器
     */
    @JavascriptInterface
    public void browserOpen(Object msg, CompletionHandler<String> handler) {
         if (msg == null) return;
        final JsAppRelatedBean appRelatedBean = GsonUtils.fromJson(msg.toString(), JsAppRelatedBean.class);
        // An empty or missing url yields the "-1" reply. A non-empty one is parsed as a URI and
        // sent as a VIEW intent from the current activity, and success is reported once
        // startActivity returns.
        if (!TextUtils.isEmpty(appRelatedBean.url)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(appRelatedBean.url);
            intent.setData(uri);
            ActivityRegistry.getInstance().getCurrentActivity().startActivity(intent);
            sendResponse(handler,"0", null, null);
        } else {
            sendResponse(handler, "-1", "链接为空", null);
        }
    }

    /**
     * 获取app版本号
     */
    @JavascriptInterface
    public void web_getAppVersion(Object msg, CompletionHandler<String> handler) {
        if (msg != null) {
            final JsAppRelatedBean appRelatedBean = GsonUtils.fromJson(msg.toString(), JsAppRelatedBean.class);
            if (appRelatedBean != null && !TextUtils.isEmpty(appRelatedBean.text)) { // 传入的text会被复制到剪切板
                ClipboardManager clipboard = (ClipboardManager) ActivityRegistry.getInstance().getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, appRelatedBean.text);
                clipboard.setPrimaryClip(clip);
            }
        }

        // The version code is reported whether or not a payload or clipboard text was supplied, as
        // {"version": code} in the data field.
        int versionCode = com.ixbevia.appbase.utils.AppUtils2.getAppVersionCode();
        JSONObject object = new JSONObject();
        object.fluentPut("version", versionCode);
        sendResponse(handler, "0", null, object);
    }

    /**
     * 打开系统设置
     */
    @JavascriptInterface
    public void web_openSystemSetting(Object msg, CompletionHandler<String> handler) {
        Intent intent = new Intent();
        // NEW_TASK is added before launching the settings screen. The payload is not read, so any
        // msg, including null, gets the success reply.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.SETTINGS");
        ActivityRegistry.getInstance().getCurrentActivity().startActivity(intent);
        sendResponse(handler, "0", "打开系统设置成功", null);
    }

    /**
     * 检测app应用是否安装,优先使用andAppName
     */
    @JavascriptInterface
    public void checkApp(Object msg, CompletionHandler<String> handler) {
        if (msg != null) {
            final JsAppRelatedBean appRelatedBean = GsonUtils.fromJson(msg.toString(), JsAppRelatedBean.class);
            // Example: with andAppName "" and appName "x.y", the search is for "x.y". When both
            // are set, andAppName wins.
            String appName = TextUtils.isEmpty(appRelatedBean.andAppName) ? appRelatedBean.appName : appRelatedBean.andAppName;
            final ArrayList<AppInfo> installedApps = AppUtils.getInstalledApps(ActivityRegistry.getInstance().getCurrentActivity());
            for (AppInfo app : installedApps) {
                // A match replies with the installed app's versionName. Without a match the loop
                // falls through to the "-1" reply, and a null payload produces no reply at all.
                if (app.packageName.equals(appName)) {
                    JSONObject appData = new JSONObject();
                    appData.fluentPut("version", app.versionName);
                    sendResponse(handler, "0", appName + "应用已安装", appData);
                    return;
                }
            }
            sendResponse(handler, "-1", appName + "未安装或应用名不正确", null);
        }
    }

    /**
     * 获取剪切板文本
     */
    @JavascriptInterface
    public void getNativeClipboardText(Object msg, CompletionHandler<String> handler) {
        // Empty or null clipboard text is treated as failure rather than returned as an empty
        // string. The payload is ignored.
        CharSequence text = ClipboardUtils.getText();
        if (!TextUtils.isEmpty(text)) {
            JSONObject object = new JSONObject();
            object.fluentPut("text", text);
            sendResponse(handler, "0", null, object);
        } else {
            sendResponse(handler, "-1", "剪切板内容为空", null);
        }
    }

    /**
     * 设置文本到剪切板
     */
    @JavascriptInterface
    public void setNativeClipboardText(Object msg, CompletionHandler<String> handler) {
      if (msg == null) return;
      final JsAppRelatedBean appRelatedBean = GsonUtils.fromJson(msg.toString(), JsAppRelatedBean.class);
      if (!TextUtils.isEmpty(appRelatedBean.text)) {
          // The success reply carries the localized copy string resource as its message.
          ClipboardUtils.copyTextWithToast(appRelatedBean.text, false);
          sendResponse(handler, "0", AppUtils2.getApplication().getString(R.string.common_copy), null);
      } else {
          sendResponse(handler, "-1", "复制的内容为空", null);
      }
    }

    /**
     * 设置状态栏样式，仅在BrowserActivity中支持，style为dark时使用深色字体
     */
    @JavascriptInterface
    public void web_setStatusBarStyle(Object msg, CompletionHandler<String> handler) {
        if (msg == null) return;
        final JsAppRelatedBean styleBean = GsonUtils.fromJson(msg.toString(), JsAppRelatedBean.class);
        // A payload without style returns with no reply.
        if (styleBean.style == null) return;
        final Activity activity = ActivityRegistry.getInstance().getCurrentActivity();
        // Only a BrowserActivity may restyle its bar. Any other current activity gets "-1".
        if (!(activity instanceof BrowserActivity)) {
            sendResponse(handler, "-1", "不支持主页面状态栏修改", null);
            return;
        }
        // Status bar calls are posted to the UI thread because JavascriptInterface methods run on
        // a bridge thread. The reply at the end is sent right away and may arrive before the
        // posted work runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For style "dark" this sets light mode off and dark font on. Any other value,
                // such as "light", sets light mode on and dark font off, with a transparent bar
                // color in both cases.
                StatusBarHelper.getInstance().setStatusBarLight(ActivityRegistry.getInstance().getCurrentActivity(), !TextUtils.equals(styleBean.style, "dark"));
                StatusBarHelper.getInstance().setStatusBarColor(R.color.transparent, ActivityRegistry.getInstance().getCurrentActivity());
                StatusBarHelper.getInstance().setStatusBarDarkFont(TextUtils.equals(styleBean.style, "dark"), ActivityRegistry.getInstance().getCurrentActivity());
            }
        });
        sendResponse(handler, "0", null, null);
    }

    @Override
    public String getNamespace() {
        return JsModuleNames.APP;
    }
}
