/*
 * Shares one continuously running AMap location client among many callers. Each caller gets a
 * LocationRequest from newRequest, which adds it to the shared list at once, and then calls start
 * to set its listener and start the client. Every fix the client reports is handed to the
 * listeners in list order. Once-only requests, and requests tagged with a finishing or destroyed
 * Activity, are dropped after one delivery. The client stops on the first fix that finds the list
 * empty, or when cancel or cancelAll empties it; interval changes go to the one shared option, so
 * they affect every request.
 */
package com.ixbevia.shopleader.location;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.IntRange;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.LinkedList;

public class AMapLocationManager {

    private AMapLocationManager() {
        // The client is built on the Application found by reflection, so the singleton needs no
        // Context from the caller; if that lookup fails, null is passed to the client.
        client = new AMapLocationClient(getApplication());
        clientOption = createDefaultOption();

        client.setLocationOption(clientOption);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                dispatchLocation(aMapLocation);
            }
        });
    }

    public static AMapLocationManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        /**
         * Created when getInstance first touches this holder class, which the JVM initialises once
         * under its class-init lock.
         */
        private static AMapLocationManager INSTANCE = new AMapLocationManager();
    }

    private static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setLocationInterval(long interval) {
        clientOption.setInterval(interval);
    }

    public LocationRequest newRequest() {
        LocationRequest request = new LocationRequest();
        requests.add(request);
        return request;
    }

    private void startLocation() {
        client.startLocation();
    }

    private void stopLocation() {
        client.stopLocation();
    }

    /**
     *
     * 结束所有定位
     *
     */
    public void cancelAll() {
        stopLocation();
        requests.clear();
    }

    /**
     * Removes only the first request whose tag equals tag, found through LocationRequest.equals,
     * then stops the client if no request remains; a null tag matches nothing.
     */
    public void cancel(Object tag) {
        int i = 0;
        for (; i < requests.size(); i++) {
            if (requests.get(i).equals(tag)) {
                break;
            }
        }
        if (i < requests.size()) {
            requests.remove(i);
        }
        if (requests.isEmpty()) {
            stopLocation();
        }
    }

    public void destroy() {
        if (client != null) {
            client.onDestroy();
            client = null;
            clientOption = null;
            requests.clear();
            requests = null;
        }
    }

    private  AMapLocationClientOption createDefaultOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否优先返回GPS定位结果
        option.setGpsFirst(false);
        //设置定位请求超时时间，单位是毫秒
        option.setHttpTimeOut(30000);
        //设置定位间隔,单位毫秒
        option.setInterval(2000);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        // This setter is static, so the HTTP protocol applies to every AMapLocationClientOption in
        // the process, not only to this one.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

        //不使用设备传感器
        option.setSensorEnable(false);
        //开启wifi扫描
        option.setWifiScan(true);
        //使用缓存定位
        option.setLocationCacheEnable(true);
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }

    /**
     *
     * 分发定位结果
     *
     */
    private void dispatchLocation(AMapLocation location) {
        //All removed
        if (requests.isEmpty()) {
            stopLocation();
            return;
        }
        // Example: with the list [A once, B continuous], at i=0 A is removed and notified, i goes
        // to -1 and then 0, and B, now at index 0, is notified and kept.
        for (int i = 0; i < requests.size(); i++) {
            final LocationRequest request = requests.get(i);
            if (request.tag instanceof Activity) {
                //Activity 已经停止，结束
                Activity activity = (Activity) request.tag;
                // A request dropped here still receives this fix once before it leaves the list.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    requests.remove(i);
                    notifyListener(request, location);
                    //出列触发 循环索引 i 相对元素再次+1，此处 -1
                    i--;
                    continue;
                }
            }
            //定位一次的请求分发
            if (request.once) {
                requests.remove(i);
                notifyListener(request, location);
                //出列触发 循环索引 i 相对元素再次+1，此处 -1
                i--;
            } else {
                //连续定位的请求每次都分发
                notifyListener(request, location);
            }
        }
    }

    private void notifyListener(LocationRequest request, AMapLocation location) {
        if (request.listener != null) {
            request.listener.onLocationChanged(location);
        }
    }


    private LinkedList<LocationRequest> requests = new LinkedList<>();
    private AMapLocationClient client;
    private AMapLocationClientOption clientOption;


    public static class LocationRequest {

        private Object tag;
        /**
         * Defaults to true, so a request is dropped after its first fix unless setOnce(false) is
         * called.
         */
        private boolean once = true;
        private AMapLocationListener listener;

        public LocationRequest setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public LocationRequest setOnce(boolean once) {
            this.once = once;
            return this;
        }

        @Override
        public boolean equals(Object obj) {
             // Compares this request's tag with the argument rather than comparing two requests,
             // so cancel can find a request by its tag.
             return tag != null && tag.equals(obj);
        }

        /**
         * 设置定位间隔
         * <p>
         * 单位毫秒
         * <p>
         * 参考{@link AMapLocationClientOption#setInterval(long)}
         */
        public LocationRequest setInterval(@IntRange(from = 1000) long interval) {
            // Changes the shared option, so the interval applies to every request; the annotation
            // marks values below 1000 ms as invalid for lint.
            getInstance().setLocationInterval(interval);
            return this;
        }


        /**
         * The request has been in the shared list since newRequest, so a fix can reach it before
         * start sets its listener; notifyListener skips it while the listener is null.
         */
        public void start(AMapLocationListener listener) {
            this.listener = listener;
            getInstance().startLocation();
        }
    }
}
