/*
 * Prefixes protocol-relative URLs (starting with //) with http:, returning other input, null
 * included, unchanged.
 */
package com.ixbevia.appbase.utils;

import android.text.TextUtils;

public class UrlUtils {

    public static String withHttpScheme(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("//"))
            return "http:" + url;
        return url;
    }
}
