package com.ixbevia.appbase.utils.event;

/**
 * Posts a MainEvent on the default greenrobot EventBus to the @Subscribe methods that wait for it.
 */
public class EventPoster {

    public static void post(String key, Object object) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new MainEvent(key, object));
    }
}
