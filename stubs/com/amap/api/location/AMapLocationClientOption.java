// Stand-in for AMap location's AMapLocationClientOption (com.amap.api.location): the settings the stand-in
// client reads (interval, once, cache); the others are kept only as given.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP }

    public enum GeoLanguage { DEFAULT }

    private static AMapLocationProtocol protocol = AMapLocationProtocol.HTTP;
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private long httpTimeOut = 30000;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private boolean gpsFirst;
    private boolean needAddress = true;
    private boolean sensorEnable;
    private boolean wifiScan = true;
    private boolean locationCacheEnable = true;
    private GeoLanguage geoLanguage = GeoLanguage.DEFAULT;

    public static void setLocationProtocol(AMapLocationProtocol p) {
        protocol = p;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean v) {
        gpsFirst = v;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long v) {
        httpTimeOut = v;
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
        needAddress = v;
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
        onceLocationLatest = v;
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean v) {
        sensorEnable = v;
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean v) {
        wifiScan = v;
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
        geoLanguage = v;
        return this;
    }
}
