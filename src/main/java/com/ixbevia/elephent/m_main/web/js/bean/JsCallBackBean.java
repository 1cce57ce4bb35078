package com.ixbevia.elephent.m_main.web.js.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * The reply a JS API sends to the page: {code, msg, data}. data is given as JSON text and goes into
 * the reply as JSON; text that is not JSON goes in as a string.
 */
public class JsCallBackBean {
    private String code;
    private String msg;
    private String data;

    public JsCallBackBean() {
    }

    public JsCallBackBean(String code) {
        this.code = code;
    }

    public JsCallBackBean(String code, String data) {
        this.code = code;
        this.data = data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCallBackString() {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        if (msg != null) reply.put("msg", msg);
        if (data != null) {
            Object json;
            try {
                json = JSON.parse(data);
            } catch (JSONException e) {
                json = data;
            }
            reply.put("data", json);
        }
        return reply.toJSONString();
    }
}
