package com.ixbevia.appbase.utils.event;

/**
 * Another name of EventPoster.post.
 */
public class EventBus {

    public static void post(String key, Object object) {
        EventPoster.post(key, object);
    }
}
