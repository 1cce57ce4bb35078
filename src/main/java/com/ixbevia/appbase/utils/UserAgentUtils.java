package com.ixbevia.appbase.utils;

import com.ixbevia.appbase.BuildConfig;

/**
 * The app's User-Agent: the platform one with the app's name and version after it, so that the
 * pages and the server can tell the app from a browser.
 */
public class UserAgentUtils {

    public static String getUserAgent(String baseUserAgent) {
        String suffix = "ixbevia/" + BuildConfig.VERSION_NAME;
        if (baseUserAgent == null || baseUserAgent.isEmpty()) {
            return suffix;
        }
        return baseUserAgent.endsWith(suffix) ? baseUserAgent : baseUserAgent + " " + suffix;
    }
}
