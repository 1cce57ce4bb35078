// Stand-in for AMap location's AMapLocation (com.amap.api.location): a device location (from Android's
// LocationManager) with AMap's error code and coordinate type.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final String COORD_TYPE_GCJ02 = "GCJ02";
    private int errorCode = LOCATION_SUCCESS;
    private String coordType = "WGS84";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getCoordType() {
        return coordType;
    }
}
