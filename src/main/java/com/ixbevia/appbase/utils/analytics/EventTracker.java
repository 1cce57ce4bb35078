package com.ixbevia.appbase.utils.analytics;

import com.ixbevia.appbase.utils.ContextUtils;
import com.ixbevia.lib_share.umeng.UmengHelper;

/**
 * Counts a named user action in the app's analytics (UmengHelper).
 */
public class EventTracker {

    public static void onEvent(String eventId) {
        UmengHelper.onEvent(ContextUtils.getContext(), eventId);
    }
}
