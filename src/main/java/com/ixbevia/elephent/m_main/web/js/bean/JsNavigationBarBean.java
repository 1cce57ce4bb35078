/*
 * Holds navigation bar texts, an icon, and width, text color and font as strings, plus a list of
 * MenuItem2 buttons.
 */
package com.ixbevia.elephent.m_main.web.js.bean;

import com.ixbevia.appbase.bean.MenuItem2;

import java.io.Serializable;
import java.util.List;

public class JsNavigationBarBean implements Serializable {
    public String title;
    public String subtitle;
    public String icon;
    public String text;
    public String width;
    public List<MenuItem2> btnLists;
    public String textColor;
    public String font;
}
