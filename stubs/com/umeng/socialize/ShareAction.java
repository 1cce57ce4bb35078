/*
 * Stand-in for Umeng share's ShareAction (a share service): share() sends nothing; it reports to
 * the callback, on the main thread, that the share of the media to the platform started, then
 * that it succeeded, or failed when the platform's app is not installed.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(Object media) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) return;
        activity.runOnUiThread(() -> {
            callback.onStart(platform);
            if (UMShareAPI.get(activity).isInstall(activity, platform)) callback.onResult(platform);
            else callback.onError(platform, new IllegalStateException(platform + " is not installed"));
        });
    }
}
