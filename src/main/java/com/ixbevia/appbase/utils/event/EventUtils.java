package com.ixbevia.appbase.utils.event;

/**
 * Posts a MainEvent that carries only its key (EventPoster).
 */
public class EventUtils {

    public static void onEvent(String key) {
        EventPoster.post(key, null);
    }
}
