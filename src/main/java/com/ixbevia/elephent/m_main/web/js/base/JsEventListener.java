/*
 * Names the app events a page can be notified of and declares the callback that receives an event
 * name with its value.
 */
package com.ixbevia.elephent.m_main.web.js.base;

public interface JsEventListener<T> {
    String BACK = "back"; // app界面按下返回键
    String RESUME = "resume"; // app返回前台
    String PAUSE = "pause"; // app进入后台
    String RIGHT_BAR_BTN_CLICK_ACTION = "rightBarBtnClickAction"; // app右上角按钮被点击事件
    String OPTION_MENU = "optionMenu"; // app右上角按钮被点击产生子菜单的自定义事件

    void onJsEvent(String event, T value);
}
