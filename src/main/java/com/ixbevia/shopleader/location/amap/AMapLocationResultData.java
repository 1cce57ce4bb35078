/*
 * Fields are only written through setters and read back only through toString. Unset numbers print
 * as 0 and an unset coordType prints as 'null'.
 */
package com.ixbevia.shopleader.location.amap;

/**
 * 定位结果: the coordinates AMapFetcher delivers, in the coordinate type named.
 */
public class AMapLocationResultData {
    private double lat;
    private double lng;
    private float accuracy;
    private String coordType;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setCoordType(String coordType) {
        this.coordType = coordType;
    }

    @Override
    public String toString() {
        // For example, lat 1.5, lng 2.0, accuracy 3.0 and coordType "x" print as
        // AMapLocationResultData{lat=1.5, lng=2.0, accuracy=3.0, coordType='x'}.
        return "AMapLocationResultData{lat=" + lat + ", lng=" + lng + ", accuracy=" + accuracy
                + ", coordType='" + coordType + "'}";
    }
}
