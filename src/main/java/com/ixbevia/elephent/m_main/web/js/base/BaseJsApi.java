package com.ixbevia.elephent.m_main.web.js.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.ixbevia.appbase.ui.ViewHost;
import com.ixbevia.elephent.m_main.web.js.bean.JsCallBackBean;

import java.lang.ref.SoftReference;

import wendu.dsbridge.CompletionHandler;

public abstract class BaseJsApi {
    protected SoftReference<ViewHost> pageRef;

    public BaseJsApi(@NonNull ViewHost host) {
        this.pageRef = new SoftReference<>(host);
    }

    /**
     * 以统一的回调格式返回给js
     */
    protected void sendResponse(CompletionHandler<String> handler, String code, String msg, JSONObject data) {
        JsCallBackBean bean = new JsCallBackBean();
        if (data != null) bean.setData(data.toString());
        bean.setCode(code);
        if (msg != null && !TextUtils.isEmpty(msg)) bean.setMsg(msg);
        handler.complete(bean.getCallBackString());
    }

    protected void onDestroy() {
    }

    public abstract String getNamespace();
}
