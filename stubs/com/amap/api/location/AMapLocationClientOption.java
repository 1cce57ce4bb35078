// Stand-in for AMap location's AMapLocationClientOption (com.amap.api.location): the settings the stand-in
// client reads (interval, once, cache); the others are accepted and ignored.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP }

    public enum GeoLanguage { DEFAULT }

    private long interval = 2000;
    private boolean onceLocation;
    private boolean locationCacheEnable = true;

    public static void setLocationProtocol(AMapLocationProtocol p) {
    }

    /**
     * The mode is dropped here, as in the other setters that only return this; the real option
     * stores it for its client to use.
     */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean v) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long v) {
        return this;
    }

    public AMapLocationClientOption setInterval(long v) {
        interval = v;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public AMapLocationClientOption setNeedAddress(boolean v) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean v) {
        onceLocation = v;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean v) {
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean v) {
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean v) {
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean v) {
        locationCacheEnable = v;
        return this;
    }

    public boolean isLocationCacheEnable() {
        return locationCacheEnable;
    }

    public AMapLocationClientOption setGeoLanguage(GeoLanguage v) {
        return this;
    }
}
