package com.ixbevia.appbase.utils;

import android.text.TextUtils;

/**
 * A test environment is chosen when ChangeDomainDialog has stored a domain prefix.
 */
public class EnvUtils {

    public static boolean isDebugEnvironment() {
        return !TextUtils.isEmpty(AppUtils2.getDomainEnvironmentPrefix());
    }
}
