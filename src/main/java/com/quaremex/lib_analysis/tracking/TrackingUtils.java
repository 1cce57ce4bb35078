/*
 * Static wrapper over the Reyun Tracking SDK. init registers the app key with the Umeng channel
 * and turns debug mode off. The other methods pass account registration, payments and device ID
 * lookup straight through.
 */
package com.quaremex.lib_analysis.tracking;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ixbevia.lib_share.umeng.UmengHelper;
import com.reyun.tracking.sdk.Tracking;

public class TrackingUtils {

    public static void init(Context context, String reyunKey) {
        // The context is cast to Application, so passing an Activity or other Context throws
        // ClassCastException.
        Tracking.initWithKeyAndChannelId((Application) context, reyunKey, UmengHelper.getChannel(context));
        Tracking.setDebugMode(false);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Tracking.setRegisterWithAccountID(accountId);
    }

    public static void setPayment(String orderId, String paymentType, String currencyType, float revenueAmount) {
        Tracking.setPayment(orderId, paymentType, currencyType, revenueAmount);
        // Logs the order id at debug level after the payment has been reported.
        Log.d("TrackingUtils", "OK, id:" + orderId);
    }

    public static String getImei() {
        return Tracking.getImei2();
    }
}
