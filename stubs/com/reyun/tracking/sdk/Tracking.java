/*
 * Stand-in for Reyun's TrackingIO SDK (an ad-attribution service): accepts the calls; nothing is
 * recorded or sent. The IMEI is not readable by apps, so getImei2 answers an empty string.
 */
package com.reyun.tracking.sdk;

import android.app.Application;

public class Tracking {
    public static void initWithKeyAndChannelId(Application application, String appKey, String channelId) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setRegisterWithAccountID(String accountId) {
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
    }

    public static String getImei2() {
        return "";
    }
}
