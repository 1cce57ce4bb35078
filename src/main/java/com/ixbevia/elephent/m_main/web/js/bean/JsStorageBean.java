/*
 * Holds a storage request: a sync or async mode string, a string map of data to store, and a
 * single key to look up.
 */
package com.ixbevia.elephent.m_main.web.js.bean;

import java.io.Serializable;
import java.util.Map;

public class JsStorageBean implements Serializable {
    private static final long serialVersionUID = 6536631828738882287L;
    public String type;                 //存储的同步或者异步的方式
    public Map<String, String> data;                 //需要存储的数据集
    public String key;                  //需要查询details的key
}
