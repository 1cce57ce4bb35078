/*
 * Serializable holder for the content of an alert: a title and message, the labels of its cancel
 * and confirm buttons, and one string each for what cancel and confirm trigger. It only stores
 * values through plain getters and setters; nothing here validates or acts on them, and any field
 * left unset stays null.
 */
package com.ixbevia.elephent.m_main.web.js.bean;

import java.io.Serializable;

public class AlertBean implements Serializable {

    /**
     * Pinned so that serialized instances keep matching this class after compatible field changes;
     * change it only when the serialized form must break.
     */
    private static final long serialVersionUID = 4839869976714717372L;

    /**
     * 标题
     */
    private String title;
    /**
     * 提示信息
     */
    private String message;
    /**
     * 取消
     */
    private String cancleText;
    /**
     * 确定
     */
    private String confirmText;
    /**
     * 取消对应前端的方法
     */
    private String cancleFunc;
    /**
     * 确定对应的跳转
     */
    private String confirmFunc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCancleText() {
        return cancleText;
    }

    public void setCancleText(String cancleText) {
        this.cancleText = cancleText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getCancleFunc() {
        return cancleFunc;
    }

    public void setCancleFunc(String cancleFunc) {
        this.cancleFunc = cancleFunc;
    }

    public String getConfirmFunc() {
        return confirmFunc;
    }

    public void setConfirmFunc(String confirmFunc) {
        this.confirmFunc = confirmFunc;
    }
}
