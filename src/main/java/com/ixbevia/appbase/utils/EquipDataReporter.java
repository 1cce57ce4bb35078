/*
 * Gathers app, user, device and network identifiers into one JSON body and posts it to the URL in
 * AppConstants.ApiUrls.equipDataUrl with a single static call.
 */
package com.ixbevia.appbase.utils;

import android.content.Context;
import android.os.Build;

import com.ixbevia.appbase.bean.AppConstants;
import com.ixbevia.appbase.http.HttpRequest;
import com.ixbevia.appbase.http.ResultCallback;
import com.ixbevia.appbase.utils.d.SessionManager;
import com.ixbevia.lib_share.umeng.UmengHelper;

public class EquipDataReporter {

    /**
     * Builds the whole request at once from the given context and the shared SessionManager
     * session, then posts it; nothing is returned to the caller.
     */
    public static void reportEquipData(Context context) {
        // deviceId takes the first non-null of IMEI, OAID and Android ID, while the imei and oaid
        // fields send an empty string in place of null. For example, with no IMEI but an OAID,
        // deviceId and oaid carry the same value and imei is empty. cardId is always sent empty,
        // and timeStamp goes out as a JSON number in epoch milliseconds.
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(AppConstants.ApiUrls.equipDataUrl)
                .addJsonParam("appCode", "app_code_dxjy")
                .addJsonParam("appVersion", AppUtils2.getAppVersionName())
                .addJsonParam("userId", SessionManager.getInstance().getUserId())
                .addJsonParam("cardId", "")
                .addJsonParam("deviceId", DeviceUtils.getImei(context) == null ? DeviceUtils.getOAID() == null ? DeviceUtils.getAndroidId() : DeviceUtils.getOAID() : DeviceUtils.getImei(context))
                .addJsonParam("imei", DeviceUtils.getImei(context) == null ? "" : DeviceUtils.getImei(context))
                .addJsonParam("oaid", DeviceUtils.getOAID() == null ? "" : DeviceUtils.getOAID())
                .addJsonParam("androidId", DeviceUtils.getAndroidId())
                .addJsonParam("mac", DeviceUtils.getMacAddress())
                .addJsonParam("ip", NetworkUtils.getIpAddress())
                .addJsonParam("ipv6", NetworkUtils.getIpv6Address())
                .addJsonParam("os", "Android")
                .addJsonParam("osVersion", Build.VERSION.RELEASE)
                .addJsonParam("phoneModel", Build.MODEL)
                .addJsonParam("channel", UmengHelper.getChannel(context))
                .addJsonNumberParam("timeStamp", System.currentTimeMillis())
                .build();

        request.post(new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFailed(int code, String msg, Object data) {

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError() {
            }

        });
    }
}
