/*
 * Groups two mutable static name strings, for common and private data, under SpKeys.
 */
package com.ixbevia.lib_common.util;

public class CacheKeys {

    public static class SpKeys {
        public static String commonDataName = "common_data";
        public static String privateDataName = "private_data";
    }


}
