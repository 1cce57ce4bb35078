/*
 * Public-field holder for a target URL, an action type, start and end places with their
 * coordinates, route info for two map providers, and extra request parameters as a string map.
 */
package com.ixbevia.elephent.m_main.web.js.bean;

import com.ixbevia.shopleader.location.route.RouteInfo;

import java.io.Serializable;
import java.util.HashMap;

public class JsCommonBean implements Serializable {
    public String url;                          //需要跳转的url
    public String type;                         //需要执行的方法（启动、查询）
    public String startPlace;                   //起点
    /**
     * Coordinates are kept as strings; nothing here parses or range-checks them.
     */
    public String startLng;                     //起点经度
    public String startLat;                     //起点纬度
    public String endPlace;                     //终点
    public String endLng;                       //终点经度
    public String endLat;                       //终点纬度
    public RouteInfo aMapGps;                   //高德地图信息
    public RouteInfo baiduGps;                  //百度地图信息

    public HashMap<String, String> requestParam;
}
