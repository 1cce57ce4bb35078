// Stand-in for AMap location's AMapLocationClient (com.amap.api.location). A device service: locations come
// from Android's LocationManager (GPS and network providers) and reach the listener on the main thread.
// Without the location permission, or with no provider on, the listener gets error code 12.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Passes the device fix through unchanged, so coordType stays WGS84. The real AMap
            // client reports GCJ02 coordinates for locations inside mainland China.
            deliver(new AMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        LocationManager manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (manager != null) {
            for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(p)) providers.add(p);
            }
        }
        try {
            if (providers.isEmpty()) throw new SecurityException("no location provider");
            started = true;
            Location cached = null;
            for (String p : providers) {
                if (option.isLocationCacheEnable() && cached == null) cached = manager.getLastKnownLocation(p);
                manager.requestLocationUpdates(p, option.getInterval(), 0f, deviceListener, Looper.getMainLooper());
            }
            if (cached != null) deliver(new AMapLocation(cached));
        } catch (SecurityException e) {
            stopLocation();
            AMapLocation error = new AMapLocation("");
            error.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            if (listener != null) listener.onLocationChanged(error);
        }
    }

    private void deliver(AMapLocation location) {
        if (!started) return;
        if (option.isOnceLocation()) stopLocation();
        if (listener != null) listener.onLocationChanged(location);
    }

    public void stopLocation() {
        if (started && context != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(deviceListener);
        }
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
