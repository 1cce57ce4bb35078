// Stand-in for AMap location's DPoint (com.amap.api.location): a latitude/longitude pair.
package com.amap.api.location;

/**
 * Unlike AMap's DPoint, this stub has no latitude-longitude constructor, so each point starts at
 * 0, 0.
 */
public class DPoint {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
