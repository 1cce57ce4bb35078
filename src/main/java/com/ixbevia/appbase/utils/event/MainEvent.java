package com.ixbevia.appbase.utils.event;

/**
 * What EventPoster posts on greenrobot EventBus: subscribers tell events apart by key.
 */
public class MainEvent {
    public String key;
    public Object object;

    public MainEvent(String key, Object object) {
        this.key = key;
        this.object = object;
    }
}
