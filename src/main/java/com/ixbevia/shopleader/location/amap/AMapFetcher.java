/*
 * Gets the device location through AMap for one caller, set up by a Builder and reported through a
 * FetchCallback. The first startLocation asks for the location permission group through
 * AndPermission. A grant builds the client from the Builder's settings and starts it, and a denial
 * reports ERR_PERMISSION_DENIED. Each result then goes through onLocationResult: success is
 * converted to GCJ02 where asked and delivered, error 12 leads to the GPS settings dialog, and
 * other errors are retried after 2 s until retryCount is used up. Coming back from the settings
 * screen restarts location through onActivityResult, and onDestroy releases the client.
 */
package com.ixbevia.shopleader.location.amap;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.ixbevia.appbase.widget.CommonAlertDialog;
import com.ixbevia.shopleader.location.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * 高德地图定位
 */


public class AMapFetcher {




    /** Context 被释放或对象为空 code: 0 */
    public static final int ERR_NO_CONTEXT = 0;
    /** 权限被拒绝 code: 1 */
    public static final int ERR_PERMISSION_DENIED = 1;
    /** 经纬度转换失败 code 2 */
    public static final int ERR_CONVERT_FAILED = 2;
    /** 定位结果为空 code: 3 */
    public static final int ERR_NULL_LOCATION = 3;


    /**
     * onError gets either an AMapLocation error code or one of the ERR_ constants above. Callbacks
     * run on the thread that delivered the permission or location result, or on the main thread
     * after a failed location's 2 s wait.
     */
    public interface FetchCallback{

        /**
         * 成功回调
         * @param fetchResult 转换后的定位结果
         * @param data 原始的定位结果
         * @param fetcher fetch 对象，可以获取其中的变量
         */
        void onSuccess(AMapLocationResultData fetchResult, AMapLocation data, AMapFetcher fetcher);

        /**
         * 失败回调
         * @param errCode   错误码{@link AMapLocation#getErrorCode()} or {@link #ERR_NO_CONTEXT}
         *                  {@link #ERR_PERMISSION_DENIED}  {@link #ERR_CONVERT_FAILED}  {@link #ERR_NULL_LOCATION}
         */
        void onError(int errCode);
    }


    /*********私有***********/
    private AMapFetcher(Builder builder){

        // Copies every Builder field; the Builder is not checked, so a missing Context only shows
        // up at startLocation, as ERR_NO_CONTEXT.
        mContext = builder.mContext;
        tag = builder.tag;
        this.locationMode = builder.locationMode;
        this.continuous = builder.continuous;
        this.interval = builder.interval;
        this.needAddress = builder.needAddress;
        this.httpTimeout = builder.httpTimeout;
        this.cacheEnabled = builder.cacheEnabled;
        this.callback = builder.callback;
        this.coordType = builder.coordType;
        this.showSettingsDialog = builder.showSettingsDialog;
        this.retryCount = builder.retryCount;

    }

    /*********Builder Start***********/
    public static final class Builder {

        /**
         * The fetcher uses this one Context for the permission request, the client, the dialog and
         * the LocationManager lookup.
         */
        private Context mContext;
        private String tag;
        private AMapLocationClientOption.AMapLocationMode locationMode;
        private boolean continuous;
        private long interval;
        private boolean needAddress;
        private long httpTimeout;
        private boolean cacheEnabled;
        private CoordinateConverter.CoordType coordType;
        /**
         * Defaults to true; every other setting starts at false, 0 or null, which
         * initLocationClient maps to the SDK's default mode, single-fix location, a 2000 ms
         * interval when continuous, and a 10000 ms timeout.
         */
        private boolean showSettingsDialog = true;
        /**
         * Number of retries after a failed fix; 0 means the first failure goes straight to
         * onError.
         */
        private int retryCount;
        private FetchCallback callback;

        /**
         * Context（必填）
         *
         * @param mContext Activity,获取权限使用，使用Activity避免窗口泄露，调用完成完要释放引用
         * @return Builder
         */
        public Builder setContext(Context mContext) {
            this.mContext = mContext;
            return this;
        }

        /**
         * 设置标签
         * @param tag 标签
         * @return Builder
         */
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 设置定位模式
         *
         * @param locationMode 定位模式
         * @return Builder
         */
        public Builder setLocationMode(AMapLocationClientOption.AMapLocationMode locationMode) {
            this.locationMode = locationMode;
            return this;
        }

        /**
         * 是否连续
         *
         * @param continuous 是否需要持续定位,默认为false（不需要连续定位）
         * @return Builder
         */
        public Builder setContinuous(boolean continuous) {
            this.continuous = continuous;
            return this;
        }

        /**
         * 设置定位间隔
         *
         * @param interval 定位间隔 毫秒
         * @return Builder
         */
        public Builder setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        /**
         * 设置是否返回地址信息
         *
         * @param needAddress 是否返回地址信息，默认为false
         * @return Builder
         */
        public Builder setNeedAddress(boolean needAddress) {
            this.needAddress = needAddress;
            return this;
        }

        /**
         * 设置定位请求超时时间
         *
         * @param httpTimeout 毫秒，为0时使用10000毫秒
         * @return Builder
         */
        public Builder setHttpTimeout(long httpTimeout) {
            this.httpTimeout = httpTimeout;
            return this;
        }

        /**
         * 设置是否使用缓存定位,默认为false
         *
         * @param cacheEnabled 开启缓存
         * @return Builder
         */
        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        /**
         * 设置转换坐标系（坐标可以直接在地图上标点）
         *
         * @param coordType 坐标系
         * @return Builder
         */
        public Builder setCoordType(CoordinateConverter.CoordType coordType) {
            this.coordType = coordType;
            return this;
        }


        /**
         * 设置是否显示系统设置dialog
         *
         * @param showSettingsDialog 显示的话【如果有Activity】取值,定位权限使用Activity
         * @return Builder
         */
        public Builder setShowSettingsDialog(boolean showSettingsDialog){
            this.showSettingsDialog = showSettingsDialog;
            return this;
        }

        /**
         * 设置重试次数
         *
         * @param retryCount 定位失败后的重新定位次数
         * @return Builder
         */
        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }


        /**
         * 设置定位回调
         *
         * @param callback 定位回调
         * @return Builder
         */
        public Builder setCallback(FetchCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Builds a fetcher holding the Builder's values; nothing runs until startLocation is
         * called.
         */
        public AMapFetcher build(){
            return new AMapFetcher(this);
        }
    }
    


    /**
     * 显示提示gps被禁用
     *
     * 高德 错误码12
     *
     */
    private void showSettingsPromptIfNeeded(){
        // Only an Activity context can show the dialog. Where no dialog shows, error 12 goes to
        // onError.
        if(showSettingsDialog && mContext instanceof Activity) {
            final Activity activity = (Activity) mContext;
            // A finishing Activity cannot host the dialog, so the error is reported at once.
            if (activity.isFinishing()) {
                notifyError(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
                return;
            }
            // Results may arrive off the main thread, so the dialog is shown on the Activity's UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showGpsDisabledDialog(activity);
                }
            });
        } else {
            // Reached when the dialog is turned off or mContext is not an Activity.
            notifyError(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        }
    }

    /**
     *
     * gps未开，弹出gps开启提示弹窗
     *
     * @param activity
     */
    private void showGpsDisabledDialog(final Activity activity) {
        // The dialog appears only when the GPS provider is off. If error 12 arrives with GPS on,
        // onError gets it.
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // If the system returns no LocationManager, neither a dialog nor an onError call follows.
        if(locationManager != null) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // The button the user taps is passed to openLocationSettings.
                new CommonAlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitleText(R.string.location_failure)
                        .setMessageText(R.string.location_tip)
                        .setSureText(R.string.location_setup)
                        .setCancelText(R.string.location_cancel)
                        .setClickListener((dialog, which) -> openLocationSettings(activity, dialog, which))
                        .create(true)
                        .show();
            } else {
                notifyError(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            }
        }
    }

    private static void openLocationSettings(Activity activity, DialogInterface dialog, int which){
        // Only the positive button opens the system location settings; any other button starts
        // nothing and reports no error, so the callback hears nothing more for this attempt.
        if(DialogInterface.BUTTON_POSITIVE == which){
            activity.startActivityForResult(
                    new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_LOCATION_SETTINGS);
        }
    }

    /**
     * Request code for the settings screen; onActivityResult restarts location only for this
     * value, so the host Activity must forward its results to this fetcher.
     */
    private static final int REQUEST_CODE_LOCATION_SETTINGS = 17;

    /**
     * 开始定位
     *
     */
    public void startLocation(){
        // client stays null until permission is first granted, so only the first call, or a call
        // after a denial, asks for permission; later calls restart the existing client.
        if(client == null){
            requestPermissionAndLocate();
        }else{
            client.startLocation();
        }
    }

    /**
     * 需要将调用的Activity的：Lifecycle.Event.ON_DESTROY事件中调用此方法
     * 释放资源
     */
    public void onDestroy(){
        if(client != null){
            client.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored; the fix that follows shows whether GPS is now on.
        if (requestCode == REQUEST_CODE_LOCATION_SETTINGS) {
            startLocation();
        }
    }

    /**
     * 开启权限请求并在回调中进行定位
     *
     */
    private void requestPermissionAndLocate() {
        if(mContext == null){
            notifyError(ERR_NO_CONTEXT);
            return;
        }
        // The grant and denial callbacks come back later, and a location result can arrive only
        // after a grant has built the client.
        AndPermission.with(mContext)
                .runtime()
                .permission(Permission.Group.LOCATION)
                .onGranted(data -> onPermissionGranted(data))
                .onDenied(data -> onPermissionDenied(data))
                .start();
    }

    private void onPermissionGranted(List<String> data){
        // A new client is built on every grant; a grant can only happen while client is null,
        // because startLocation asks for permission only then.
        initLocationClient();
        client.startLocation();
    }

    private void onPermissionDenied(List<String> data){
        // The list of denied permissions is not passed on; the caller sees only
        // ERR_PERMISSION_DENIED.
        notifyError(ERR_PERMISSION_DENIED);
    }

    private void initLocationClient(){
        // Builds the client on mContext with a listener that sends every result to
        // onLocationResult, then applies the Builder's settings as a single option object.
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                onLocationResult(aMapLocation);
            }
        };

        //初始化定位
        client = new AMapLocationClient(mContext);
        //设置定位回调监听
        client.setLocationListener(locationListener);
        //初始化定位参数
        clientOption = new AMapLocationClientOption();
        //设置定位模式
        if(locationMode != null) {
            // Left unset when no mode was given, so the option's own default mode applies.
            clientOption.setLocationMode(locationMode);
        }
        //设置是否是连续定位
        if(continuous){
            //设置定位间隔
            long intervalMs = interval == 0 ? DEFAULT_INTERVAL_MS : interval;
            // Example: continuous with interval 0 gives 2000 ms between fixes, and interval 5000
            // gives 5000 ms.
            clientOption.setInterval(intervalMs);
        }else{
            //设置单次定位
            clientOption.setOnceLocation(true);
            // In single-fix mode each startLocation yields one fix, so a retry needs a new
            // startLocation call.
            clientOption.setOnceLocationLatest(true);
        }
        //设置定位超时时间
        long httpTimeoutMs = httpTimeout == 0 ? DEFAULT_TIMEOUT_MS : httpTimeout;
        // A Builder timeout of 0 becomes 10000 ms; any other value is used as given.
        clientOption.setHttpTimeOut(httpTimeoutMs);
        //设置是否使用缓存定位
        clientOption.setLocationCacheEnable(cacheEnabled);
        //设置是否返回地址信息
        clientOption.setNeedAddress(needAddress);
        //设置定位参数
        client.setLocationOption(clientOption);
    }


    /**处理定位结果，失败时等待2s后重试*/
    private void onLocationResult(AMapLocation location){

        // A null result is final, and no retry is tried.
        if(location == null){
            notifyError(ERR_NULL_LOCATION);
            return;
        }
        if(location.getErrorCode() == AMapLocation.LOCATION_SUCCESS){
            // In continuous mode every successful fix comes here, so onSuccess is called once per
            // fix.
            convertAndNotify(location);
        }else if(location.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION){
            //提示开启GPS
            showSettingsPromptIfNeeded();
        }else{
            // Waits the 2 s on the main looper instead of blocking the thread that delivered the
            // result.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // retryCount is a field, so retries are counted over the fetcher's whole life.
                // Example: retryCount 2 gives up to three attempts, and the third failure reports
                // that location's own error code.
                if(retryCount > 0) {
                    // The client exists by this point, so this restarts it directly without a new
                    // permission request.
                    startLocation();
                    retryCount--;
                }else{
                    notifyError(location.getErrorCode());
                }
            }, 2000);
        }
    }

    private static final long DEFAULT_INTERVAL_MS = 2000L;
    private static final long DEFAULT_TIMEOUT_MS = 10000L;

    /**
     * Coordinates pass through unchanged when coordType is null, isAMapDataAvailable is false or
     * the location is already in AMap's own GCJ02, and the result then reports the location's own
     * coordinate type. Otherwise the point is converted with coordType as the source system into
     * GCJ02, and labelled GCJ02.
     */
    private void convertAndNotify(AMapLocation location){
        
        CoordinateConverter coordConverter = new CoordinateConverter(mContext);
        boolean isAMapDataAvailable = CoordinateConverter.isAMapDataAvailable(location.getLatitude(), location.getLongitude());

        // coordType names the source system for conversion; the location's own type tag only
        // decides whether conversion is skipped.
        if(coordType == null || !isAMapDataAvailable || AMapLocation.COORD_TYPE_GCJ02.equals(location.getCoordType())){
            AMapLocationResultData result = new AMapLocationResultData();
            result.setLat(location.getLatitude());
            result.setLng(location.getLongitude());
            result.setAccuracy(location.getAccuracy());
            result.setCoordType(location.getCoordType());
            deliverResult(result, location);
        }else {
            coordConverter.from(coordType);
            DPoint dPoint = new DPoint();
            dPoint.setLatitude(location.getLatitude());
            dPoint.setLongitude(location.getLongitude());
            try {
                // If coord or convert throws, the caller gets ERR_CONVERT_FAILED instead of a
                // result.
                coordConverter.coord(dPoint);
                DPoint convertPoint = coordConverter.convert();

                AMapLocationResultData result = new AMapLocationResultData();
                result.setLat(convertPoint.getLatitude());
                result.setLng(convertPoint.getLongitude());
                result.setAccuracy(location.getAccuracy());
                result.setCoordType(AMapLocation.COORD_TYPE_GCJ02);
                deliverResult(result, location);

            } catch (Exception e) {
                notifyError(ERR_CONVERT_FAILED);
            }
        }
    }

    private void deliverResult(AMapLocationResultData result, AMapLocation origin){
        Log.d(TAG, result.toString());
        if(callback != null){
            // Passes this fetcher along so the receiver can, for example, call onDestroy once it
            // has its fix.
            callback.onSuccess(result, origin, this);
        }
    }

    private void notifyError(int errCode){
        if(callback != null){
            // Errors are dropped silently when no callback is set.
            callback.onError(errCode);
        }
    }


    private static final String TAG = "AMapFetcher";
    private String tag;
    private Context mContext;
    private AMapLocationClientOption.AMapLocationMode locationMode;
    private long interval;
    private boolean needAddress;
    private long httpTimeout;
    private boolean cacheEnabled;
    private CoordinateConverter.CoordType coordType;
    private boolean continuous;
    private boolean showSettingsDialog;
    private int retryCount;

    private FetchCallback callback;

    private AMapLocationListener locationListener;
    private AMapLocationClient client;
    private AMapLocationClientOption clientOption;


}
