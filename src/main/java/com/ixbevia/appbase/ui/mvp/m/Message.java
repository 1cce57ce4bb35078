package com.ixbevia.appbase.ui.mvp.m;

import android.os.Handler;
import android.os.Looper;

import com.ixbevia.appbase.ui.ViewHost;

/**
 * A message for a ViewHost: sendToTarget hands it to the host's onMessage on the main thread.
 */
public class Message {
    public int what;
    public Object obj;
    private ViewHost target;

    public static Message obtain(ViewHost target) {
        Message message = new Message();
        message.target = target;
        return message;
    }

    public void sendToTarget() {
        if (target == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            target.onMessage(this);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> target.onMessage(this));
        }
    }
}
