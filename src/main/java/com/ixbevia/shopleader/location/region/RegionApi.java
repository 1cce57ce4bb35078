package com.ixbevia.shopleader.location.region;

/**
 * 定位接口相关地址等
 */

public class RegionApi {
    /**
     * 获取地址的接口地址
     */
    public static final String REGION_URL = "https://geo.service.example/api/v2/place/region";
}
