/*
 * Supplies device identifiers from Build, Settings, TelephonyManager and the network interfaces;
 * where a getter can fail, it answers null or an empty string instead of throwing. The OAID is
 * requested from OaidHelper once per process, and the value its callback delivers is cached.
 */
package com.ixbevia.appbase.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers. The OAID is the one OaidHelper reports.
 */
public class DeviceUtils {

    /**
     * Volatile so that a value written by the OaidHelper callback is seen by later readers on
     * other threads.
     */
    private static volatile String oaid;
    private static boolean oaidRequested;

    /**
     * The OAID that OaidHelper reported (asked for on the first call), or null until it has.
     */
    public static synchronized String getOAID() {
        if (!oaidRequested) {
            oaidRequested = true;
            // Only the first call starts OaidHelper; the callback stores the id when the device
            // supports it and null otherwise, and every call returns null until the callback
            // fires.
            new OaidHelper((isSupport, id) -> oaid = isSupport ? id : null).init(ContextUtils.getContext());
        }
        return oaid;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Null without READ_PHONE_STATE, or where the system no longer hands it out.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(ContextUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Empty rather than null, so callers can compare or concatenate it without a check.
        return id == null ? "" : id;
    }

    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only the wlan0 interface counts; other interfaces, and any without a hardware
                // address, are skipped.
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two lowercase hex digits joined by colons, e.g. bytes 0x0a
                    // and 0xff give "0a:ff"; negative bytes still print as two digits.
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
