package com.ixbevia.shopleader.location.route;

import java.io.Serializable;

/**
 * 路线规划参数
 */

public class RouteInfo implements Serializable {

    public int type; //0:高德，1：百度
    public String menuText;  //导航菜单名称
    public String startLat;  //开始纬度
    public String startLng;   //开始经度
    public String startPlace;  //开始名称
    public String endLat;   //结束维度
    public String endLng; //结束经度
    public String endPlace; //结束名称
    public boolean isTransLatLng;//是否目前的是高德经纬度(底层代码中会对经纬度进行转换，如果传入的是高德地图经纬度则需要为高德地图<br>反之则需要转换成高德地图经纬度) 默认false 表示不传高德地图经纬度，传的是百度或者谷歌地图经纬度
}
