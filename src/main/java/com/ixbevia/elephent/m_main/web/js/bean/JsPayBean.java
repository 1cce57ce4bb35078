/*
 * Holds a list of payment types, the chosen type, channel, URL and an untyped data payload.
 */
package com.ixbevia.elephent.m_main.web.js.bean;

import java.io.Serializable;
import java.util.List;

public class JsPayBean implements Serializable {
    public List<String> types;
    public String type;
    public String channel;
    public String url;
    public Object data;
}
