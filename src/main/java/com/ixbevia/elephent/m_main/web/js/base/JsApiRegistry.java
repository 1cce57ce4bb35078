/*
 * Loads the dsbridge JavaScript from assets once and caches it, and attaches every bridge module
 * to a DWebView. registerApis takes class names from JsApiClassIndex and builds each one through
 * its public (ViewHost) constructor. Each module is added under the namespace it reports, and for
 * lifecycle-aware hosts its onDestroy is tied to the host's destruction.
 */
package com.ixbevia.elephent.m_main.web.js.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ixbevia.appbase.ui.ViewHost;
import com.ixbevia.appbase.utils.ContextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import wendu.dsbridge.DWebView;

/**
 * js bridge注册器,用于统一管理api
 */
public class JsApiRegistry {
    private static String dsBridgeScript;

    public static String loadDsBridgeScript() {
        // The asset is read only while the cache is null or empty. On IOException the stack trace
        // is printed and the previous value, possibly null, is returned.
        if (TextUtils.isEmpty(dsBridgeScript)) {
            try {
                InputStream in = ContextUtils.getApplication().getAssets().open("dsbridge.js");
                byte[] buff = new byte[1024];
                int len = 0;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Reads in 1024-byte chunks until read returns -1. out.toString decodes with the
                // platform default charset.
                while ((len = in.read(buff)) > 0) {
                    out.write(buff, 0, len);
                }
                dsBridgeScript = out.toString();
                in.close();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dsBridgeScript;
    }

    public static void registerApis(@NonNull DWebView webView, @NonNull ViewHost host) {
        for (String clsName : com.ixbevia.appbase.jsapi.JsApiClassIndex.listJsApiClasses()) {
            BaseJsApi jsApi = instantiateApi(clsName, host);
            // A class that fails to instantiate is skipped, and registration continues with the
            // next one.
            if (jsApi != null) webView.addJavascriptObject(jsApi, jsApi.getNamespace());
            // The page's modules end with it: those waiting for events stop answering.
            if (jsApi != null && host instanceof LifecycleOwner) ((LifecycleOwner) host).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) jsApi.onDestroy();
            });
        }

    }

    /**
     * Any reflective failure, such as a missing class or no public (ViewHost) constructor, prints
     * the stack trace and returns null.
     */
    private static BaseJsApi instantiateApi(String clsName, ViewHost host) {
        try {
            Class cls = Class.forName(clsName);
            Constructor constructor =  cls. getConstructor(ViewHost.class);
            return (BaseJsApi) constructor.newInstance(host);
        } catch (ClassNotFoundException | InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
