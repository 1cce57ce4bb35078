package com.ixbevia.lib_common.ui.mvp.model;

import com.ixbevia.lib_common.ui.BaseView;

/**
 * A message from a presenter to its view: sendToTarget hands it to the view's onMessage.
 */
public class Message {
    public int what;
    public Object obj;
    private BaseView target;

    public static Message obtain(BaseView target) {
        Message message = new Message();
        message.target = target;
        return message;
    }

    public void sendToTarget() {
        if (target != null) target.onMessage(this);
    }
}
