package com.ixbevia.appbase.utils;

/**
 * Dev mode is the test environment of EnvUtils.
 */
public class DevConfig {

    public static boolean isDevMode() {
        return EnvUtils.isDebugEnvironment();
    }
}
