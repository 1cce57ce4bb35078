/*
 * Returns the fully qualified names of the JavaScript API classes the app supports, one entry per
 * class.
 */
package com.ixbevia.appbase.jsapi;

import java.util.ArrayList;
import java.util.List;

public class JsApiClassIndex {

    /**
     * Get supported api list.
     * One class as one line.
     *
     * @return supported api class
     */
    public static List<String> listJsApiClasses() {
        // A new list is built on every call, so a caller can add or remove entries without
        // affecting later calls.
        List<String> classes = new ArrayList<>();
        // Eleven names, in alphabetical order by simple class name. They are plain strings, so a
        // renamed or moved class is not caught at compile time.
        classes.add("com.ixbevia.elephent.m_main.web.js.api.AnalyticsJsApi");
        classes.add("com.ixbevia.elephent.m_main.web.js.api.AppRelatedJsApi");
        classes.add("com.ixbevia.elephent.m_main.web.js.api.CommonJsApi");
        classes.add("com.ixbevia.elephent.m_main.web.js.api.DeviceJsApi");
        classes.add("com.ixbevia.elephent.m_main.web.js.api.GoPageJsApi");
        classes.add("com.ixbevia.elephent.m_main.web.js.api.LocationJsApi");
        classes.add("com.ixbevia.elephent.m_main.web.js.api.NavigationJsApi");
        classes.add("com.ixbevia.elephent.m_main.web.js.api.PayJsApi");
        classes.add("com.ixbevia.elephent.m_main.web.js.api.ShareJsApi");
        classes.add("com.ixbevia.elephent.m_main.web.js.api.StorageJsApi");
        classes.add("com.ixbevia.elephent.m_main.web.js.api.UserStateJsApi");
        return classes;
    }
}
