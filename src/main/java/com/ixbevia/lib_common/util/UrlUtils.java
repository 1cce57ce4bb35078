package com.ixbevia.lib_common.util;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtils {

    /**
     * The last path segment of the url, or the url's hash when it has none.
     */
    public static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name;
    }
}
