// Stand-in for AMap location's CoordinateConverter (com.amap.api.location). The coordinate systems' offsets
// are not rebuilt: a conversion keeps the point. AMap data is available inside China's bounding box.
package com.amap.api.location;

import android.content.Context;

public class CoordinateConverter {
    public enum CoordType { BAIDU, GPS }

    private CoordType from;
    private DPoint point;

    public CoordinateConverter(Context context) {
    }

    public static boolean isAMapDataAvailable(double lat, double lng) {
        return lat >= 3.86 && lat <= 53.55 && lng >= 73.66 && lng <= 135.05;
    }

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public CoordinateConverter coord(DPoint point) {
        this.point = point;
        return this;
    }

    public DPoint convert() throws Exception {
        if (from == null || point == null) throw new IllegalStateException("from() and coord() come first");
        DPoint result = new DPoint();
        result.setLatitude(point.getLatitude());
        result.setLongitude(point.getLongitude());
        return result;
    }
}
