/*
 * Reports whether the network is up and finds the device's first IPv4 or IPv6 address that is
 * neither loopback nor link-local; it returns an empty string when none is found or listing the
 * interfaces fails.
 */
package com.ixbevia.appbase.utils;

import com.ixbevia.appbase.image.compress.DeviceUtils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state and the device's own addresses.
 */
public class NetworkUtils {

    public static boolean isAvailable() {
        return DeviceUtils.isNetworkAvailable(ContextUtils.getContext());
    }

    public static String getIpAddress() {
        return findAddress(false);
    }

    public static String getIpv6Address() {
        return findAddress(true);
    }

    private static String findAddress(boolean v6) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                        continue;
                    }
                    if (v6 ? address instanceof Inet6Address : address instanceof Inet4Address) {
                        String host = address.getHostAddress();
                        // Strips an IPv6 scope suffix, e.g. "2001:db8::1%wlan0" becomes
                        // "2001:db8::1".
                        int scope = host.indexOf('%');
                        return scope < 0 ? host : host.substring(0, scope);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
