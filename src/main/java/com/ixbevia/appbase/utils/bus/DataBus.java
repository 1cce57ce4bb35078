package com.ixbevia.appbase.utils.bus;

import com.ixbevia.appbase.utils.event.EventPoster;

/**
 * Hands a keyed value to its subscribers: another name of EventPoster.post.
 */
public class DataBus {

    public static void put(String key, Object object) {
        EventPoster.post(key, object);
    }
}
