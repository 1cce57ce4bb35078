/*
 * Holds a jump target, an image-scan switch and image data, all as strings.
 */
package com.ixbevia.elephent.m_main.web.js.bean;

import java.io.Serializable;

public class JsScanBean implements Serializable {
    public String jumpUrl;          //跳转页面
    public String imageType;        //是否调用图片相关扫描
    public String imageData;        //图片的base64码
}
