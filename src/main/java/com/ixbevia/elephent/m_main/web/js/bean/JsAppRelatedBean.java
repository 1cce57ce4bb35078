/*
 * Public-field holder for badge text and style, jump targets, alert texts and handler names, a
 * flag to close the current app, and a parameter object.
 */
package com.ixbevia.elephent.m_main.web.js.bean;

import java.io.Serializable;

public class JsAppRelatedBean implements Serializable {
    public String text;//角标文字
    public String style;//角标样式
    public String url;//跳转通用连接
    public String appName;//跳转协议内应用app
    public String andAppName;//跳转安卓包名
    public String title;
    public String message;
    public String confirmText;
    public String cancleText;
    public String confirmFunc;
    public String cancleFunc;
    public boolean closeCurrentApp;
    public ParamBean param;

    /**
     * Declares no fields, so it carries no data.
     */
    public static class ParamBean {
    }
}
