/*
 * Answers device queries from web pages under the "device" bridge namespace: whether given apps
 * are installed, and status-bar and layout heights. Each handler builds a fastjson object and
 * passes it with code "0" to the inherited sendResponse, which completes the dsbridge
 * CompletionHandler.
 */
package com.ixbevia.elephent.m_main.web.js.api;

import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixbevia.annotation.TypeMarker;
import com.ixbevia.appbase.ui.ViewHost;
import com.ixbevia.appbase.utils.AppUtils;
import com.ixbevia.appbase.utils.ContextUtils;
import com.ixbevia.appbase.utils.GsonUtils;
import com.ixbevia.appbase.utils.StatusBarHelper;
import com.ixbevia.elephent.m_main.web.js.base.BaseJsApi;
import com.ixbevia.elephent.m_main.web.js.bean.JsDeviceBean;

import wendu.dsbridge.CompletionHandler;

@TypeMarker
public class DeviceJsApi extends BaseJsApi {

    public DeviceJsApi(@NonNull ViewHost host) {
        super(host);
    }

    @Override
    public String getNamespace() {
        return "device";
    }

    /**
     * 判断APP内是否安装其他APP
     */
    @JavascriptInterface
    public void phoneIsExistApp(Object args, CompletionHandler<String> handler){
        // With null args the method returns at once and sends nothing back to the page.
        if (args == null)
        {
            return;
        }

        //{"appNames": ["", "","",""]}
        JsDeviceBean jsDeviceBean = GsonUtils.fromJson(args.toString(), JsDeviceBean.class);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Builds one {appName, installed} entry per requested name, in input order. Repeated names
        // give repeated entries, and an empty list answers with an empty array.
        for (int i = 0; i < jsDeviceBean.appNames.size(); i++) {
            String appName = jsDeviceBean.appNames.get(i);
            JSONObject installed = new JSONObject();
            installed.put("appName", appName);
            boolean isInstalled = AppUtils.isAppInstalled(appName);
            installed.put("installed", isInstalled);
            jsonArray.add(installed);
        }
        jsonObject.put("appNamesIsInstall", jsonArray);
        sendResponse(handler, "0", null, jsonObject);
    }

    @JavascriptInterface
    public void getDeviceInfo(Object args, CompletionHandler<String> handler){
        JSONObject jsonObject = new JSONObject();
        int statusBarHeight = StatusBarHelper.getInstance().getStatusBarHeight();
        jsonObject.put("topStatusBarHeight", ContextUtils.toDip(statusBarHeight));
        // Adds the raw status-bar height to 88 passed through toPixels, so both terms are in the
        // same unit. It then converts the sum back with toDip, just as topStatusBarHeight converts
        // the height alone.
        jsonObject.put("topAreaHeight", ContextUtils.toDip(statusBarHeight + ContextUtils.toPixels(88)));
        // Passes 100 through toPixels and back through toDip instead of sending the constant
        // directly. The value sent is whatever that round trip through both helpers returns.
        jsonObject.put("bottomAreaHeight", ContextUtils.toDip(ContextUtils.toPixels(100)));
        sendResponse(handler, "0", null, jsonObject);
    }
}
